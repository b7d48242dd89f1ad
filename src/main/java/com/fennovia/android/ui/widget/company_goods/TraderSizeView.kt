package com.fennovia.android.ui.widget.company_goods

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.facebook.drawee.view.SimpleDraweeView

class TraderSizeView : LinearLayout {
    lateinit var countryIconView: SimpleDraweeView
    lateinit var importInfoView: TextView
    lateinit var exportInfoView: TextView

    /**
     * The views are only bound here, so calling setCountryIcon before inflation finishes throws
     * UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        countryIconView = findViewById(R.id.inner_country_icon)
        importInfoView = findViewById(R.id.inner_import_size)
        exportInfoView = findViewById(R.id.inner_export_size)
    }

    fun setCountryIcon(url: String?) {
        // A null or blank URL hides the icon instead of leaving the previous image.
        if (url == null || url.isBlank()) countryIconView.visibility = View.GONE
        else {
            countryIconView.visibility = View.VISIBLE
            CommonUtils.setImage(url, countryIconView)
        }

    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)
}
