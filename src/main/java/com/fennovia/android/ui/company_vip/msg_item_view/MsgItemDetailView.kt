/*
 * Shows or hides an unread marker for one message item. bindData must run only after
 * onFinishInflate, which looks up the marker view.
 */
package com.fennovia.android.ui.company_vip.msg_item_view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyVipGoods6MessageBean

class MsgItemDetailView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    lateinit var msgUnreadView: ImageView

    override fun onFinishInflate() {
        super.onFinishInflate()
        msgUnreadView = findViewById(R.id.msg_unread)
    }

    fun bindData(data: CompanyVipGoods6MessageBean.Data) {
        // Only the exact string "0" shows the marker. Any other value, null included, hides it but
        // keeps its space in the layout.
        msgUnreadView.visibility = if (data.isread == "0") View.VISIBLE else View.INVISIBLE
    }
}
