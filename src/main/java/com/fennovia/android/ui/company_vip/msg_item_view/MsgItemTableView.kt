/*
 * Fills four text views with a message's title, partner name, country and time from its nested
 * indata record. The views are looked up in onFinishInflate, so bindData works only after
 * inflation. Missing fields are shown as empty text.
 */
package com.fennovia.android.ui.company_vip.msg_item_view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyVipGoods6MessageBean

class MsgItemTableView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    lateinit var titleView: TextView
    lateinit var clientNameView: TextView
    lateinit var clientCountryView: TextView
    lateinit var tableTimeView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById(R.id.title)
        clientNameView = findViewById(R.id.client_name)
        clientCountryView = findViewById(R.id.client_country)
        tableTimeView = findViewById(R.id.table_time)
    }

    fun bindData(data: CompanyVipGoods6MessageBean.Data) {
        val indata = data.indata
        // When indata is null, none of the four views is written, so each keeps whatever text it
        // already had.
        if (indata != null) {
            // Each null field becomes an empty string, so the view is cleared instead of being
            // left unchanged.
            titleView.text = indata.title ?: ""
            clientNameView.text = indata.partnername ?: ""
            clientCountryView.text = indata.country ?: ""
            tableTimeView.text = indata.datetime ?: ""
        }
    }
}
