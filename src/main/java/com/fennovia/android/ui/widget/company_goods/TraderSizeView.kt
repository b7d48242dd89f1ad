package com.fennovia.android.ui.widget.company_goods

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.text.CommonUtils
import app.industry.select.AppUtils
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

    /** The country name in the app's language, on the view inner_country_name when the layout has one. */
    fun setCountryName(nameChn: String?, nameEn: String?) {
        findViewById<TextView?>(R.id.inner_country_name)?.text = AppUtils.pickName(nameChn, nameEn)
    }

    /** One trade size only: the import label when isImport, else the export one; a star of 0 shows none. */
    fun setStar(isImport: Boolean, star: Int) {
        val shown = if (isImport) importInfoView else exportInfoView
        val other = if (isImport) exportInfoView else importInfoView
        other.visibility = View.GONE
        shown.visibility = if (star == 0) View.GONE else View.VISIBLE
        shown.text = AppUtils.getImportExportLabel(star, isImport)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)
}
