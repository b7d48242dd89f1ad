/*
 * A company card: this LinearLayout shows one company's logo, primary and secondary names, and
 * country flag and name, and opens that company's home screen when tapped. Child views are looked
 * up in onFinishInflate, so bindCompanyInfo may only run after inflation. Binding stores the
 * company code that the click listener later reads, which is how the two methods are linked.
 */
package com.fennovia.android.ui.salesman

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiConfig
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.SalesmanInfoBean
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.facebook.drawee.view.SimpleDraweeView
import c.m.d.y7.PushHelper

class ClientLayout(context: Context, attrs: AttributeSet) : LinearLayout(
    context, attrs
) {
    /**
     * Empty until the first bind. The click listener checks it before doing anything.
     */
    var companyCode = ""

    lateinit var companyIconView: SimpleDraweeView
    lateinit var companyNameView: TextView
    lateinit var companyNameEnView: TextView
    lateinit var countryIconView: SimpleDraweeView
    lateinit var countryNameView: TextView

    override fun onFinishInflate() {
        super.onFinishInflate()

        companyIconView = findViewById(R.id.company_icon)
        companyNameView = findViewById(R.id.company_name)
        companyNameEnView = findViewById(R.id.company_name_en)
        countryIconView = findViewById(R.id.country_icon)
        countryNameView = findViewById(R.id.country_name)

        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps are ignored before any bind, or after a bind whose companycode was null or
                // blank.
                if (companyCode.isBlank()) return

                PushHelper.startActivityWithString(
                    context, CompanyHomeActivity::class.java, companyCode
                )
            }
        })
    }

    fun bindCompanyInfo(data: SalesmanInfoBean.CompanyInfo) {
        CommonUtils.setImage(
            ApiConfig.resolveApiUrl(data.pic), companyIconView
        )

        val name = data.companyname?.trim() ?: ""
        companyNameView.text = name

        val secondName = data.secondname?.trim()
        // A secondname made only of spaces counts as blank. VISIBLE is set again because the same
        // card may be rebound.
        if (secondName.isNullOrBlank()) {
            companyNameEnView.visibility = View.GONE
        } else {
            companyNameEnView.visibility = View.VISIBLE
            companyNameEnView.text = secondName
        }

        CommonUtils.setImage(
            ApiConfig.resolveApiUrl(data.countryico), countryIconView
        )
        countryNameView.text = data.country ?: ""

        // Replaces the code from any earlier bind. A null companycode becomes empty, which turns
        // clicks off.
        companyCode = data.companycode ?: ""
    }
}
