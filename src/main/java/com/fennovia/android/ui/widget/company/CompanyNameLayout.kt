/*
 * Shows a company name and an English name in two child text views. Each call looks the views up
 * by id, so the layout holding both must already be inflated. setNames returns the view for
 * chaining, and bindCopyOnClick adds a long-press copy to both views.
 */
package com.fennovia.android.ui.widget.company

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.text.CommonUtils
import com.fennovia.android.R
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp

class CompanyNameLayout : LinearLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setNames(name: String?, nameEn: String?): CompanyNameLayout {
        val nameView = findViewById<TextView>(R.id.inner_company_name)
        val nameEnView = findViewById<TextView>(R.id.inner_company_name_en)
        AppUtils.setTextPairSmart(nameView, nameEnView, name, nameEn)
        // The main name gets the smaller 15sp size only when both names are non-blank, and 17sp
        // otherwise.
        if (CommonUtils.isBlank(name).not() && CommonUtils.isBlank(nameEn).not()) {
            nameView.textSize = 15f
        } else {
            nameView.textSize = 17f
        }
        return this
    }

    fun bindCopyOnClick() {
        PushHelper.setTextLongClickCopy(findViewById(R.id.inner_company_name), DreamApp.getLocalizedString(R.string.copy_company_name), DreamApp.getLocalizedString(R.string.copy_complete), false)
        PushHelper.setTextLongClickCopy(findViewById(R.id.inner_company_name_en), DreamApp.getLocalizedString(R.string.copy_company_name), DreamApp.getLocalizedString(R.string.copy_complete), false)
    }
}
