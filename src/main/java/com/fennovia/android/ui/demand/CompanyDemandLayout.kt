/*
 * Displays one demand entry as a card inside a custom `LinearLayout`. `onFinishInflate` looks up
 * the child views once the layout's children exist, and `bind` fills them from a `DemandData`, so
 * `bind` must only run after inflation. `bind` also keeps the data, so the company row's click
 * handler can open `CompanyHomeActivity` with the company code. The `hideCompany` and
 * `hideDateAndComment` flags are read only inside `bind`, so they must be set before it is called.
 */
package com.fennovia.android.ui.demand

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.api.ApiConfig
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.facebook.drawee.view.SimpleDraweeView
import app.industry.select.AppUtils
import c.m.d.y7.PushHelper.startActivityWithString
import dream.base.ui.DreamApp

class CompanyDemandLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    lateinit var companyLayout: View
        private lateinit var companyIconLayout: SimpleDraweeView
        lateinit var mainCompanyNameView: TextView
        lateinit var subCompanyNameView: TextView
        private lateinit var countryIconView: SimpleDraweeView
        private lateinit var countryNameView: TextView

    private lateinit var goodsIconView: SimpleDraweeView

    lateinit var titleView: TextView
    private lateinit var info1View: TextView
    private lateinit var info2View: TextView
    private lateinit var info3View: TextView
    private lateinit var info4View: TextView
    private lateinit var info5View: TextView
    private lateinit var timeView: TextView
    lateinit var lineView: View
    lateinit var dateAndCommentLayout: View

    private var demandData: DemandData? = null

    /**
     * Changing these after `bind` has no effect until `bind` runs again.
     */
    var hideCompany = false
    var hideDateAndComment = false

    fun bind(data: DemandData) {
        this.demandData = data
        // The company section is hidden when `itype` is "2" or `hideCompany` is set, whatever the
        // data holds. Otherwise it is shown only when `companyinfo` is present.
        if (data.itype == "2" || hideCompany) {
            companyLayout.visibility = View.GONE
        } else {
            companyLayout.visibility = if (data.companyinfo == null) View.GONE else View.VISIBLE
            data.companyinfo?.let { company ->
                CommonUtils.setImage(ApiConfig.resolveApiUrl(company.photo), companyIconLayout)
                // Passes both the company name and its `_en` form to the main and sub name views.
                AppUtils.setTextPairSmart(mainCompanyNameView, subCompanyNameView, company.companyname, company.companyname_en)

                // A null or blank country icon hides the icon view rather than leaving an empty
                // image.
                if (company.countryico.isNullOrBlank()) {
                    countryIconView.visibility = View.GONE
                } else {
                    countryIconView.visibility = View.VISIBLE
                    CommonUtils.setImage(ApiConfig.resolveApiUrl(company.countryico), countryIconView)
                }
                countryNameView.text = company.countryname
            }
        }

        CommonUtils.setImage(ApiConfig.resolveApiUrl(data.plan_pic), goodsIconView)

        // The title is prefixed with two spaces. The `ImageSpan` replaces only the first
        // character, span 0..1, and the second space stays as a gap before the text. For example,
        // " Steel " becomes "  Steel" with the icon at index 0. A `data_type` of "1" picks the
        // export icon, and any other value, including null, picks the import icon.
        val titleSpan = SpannableString("  " + data.title?.trim().orEmpty())
        val drawable = if (data.data_type == "1") {
            R.drawable.icon_company_demand_export
        }else {
            R.drawable.icon_company_demand_import
        }
        titleSpan.setSpan(ImageSpan(context, drawable, DynamicDrawableSpan.ALIGN_BOTTOM),
                0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        titleView.text = titleSpan

        info1View.text = DreamApp.getLocalizedString(R.string.code_category) + "  HS " + AppUtils.formatCode4(data.hscode)
        info2View.text = DreamApp.getLocalizedString(R.string.company_type2) + "  " + data.companytype
        info3View.text = DreamApp.getLocalizedString(R.string.transaction_currency) + "  " + data.currencyunit
        info4View.text = DreamApp.getLocalizedString(R.string.count_unit) + "  " + data.unit
        info5View.text = DreamApp.getLocalizedString(R.string.valid_date) + "  " + data.deadline

        if (hideDateAndComment) {
            dateAndCommentLayout.visibility = View.GONE
        } else {
            dateAndCommentLayout.visibility = View.VISIBLE
            // Date and time strings are joined with a single space.
            timeView.text = data.datestr + " " + data.timestr
        }
    }

    /**
     * All `lateinit` view fields are assigned here, and calling `bind` before this point throws
     * `UninitializedPropertyAccessException`.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        companyLayout = findViewById(R.id.company_layout)
        companyIconLayout = findViewById(R.id.company_icon)
        mainCompanyNameView = findViewById(R.id.company_name_main)
        subCompanyNameView = findViewById(R.id.company_name_sub)
        countryIconView = findViewById(R.id.country_icon)
        countryNameView = findViewById(R.id.country_name)

        goodsIconView = findViewById(R.id.image_goods)

        titleView = findViewById(R.id.title)
        info1View = findViewById(R.id.info1)
        info2View = findViewById(R.id.info2)
        info3View = findViewById(R.id.info3)
        info4View = findViewById(R.id.info4)
        info5View = findViewById(R.id.info5)
        timeView = findViewById(R.id.time)
        lineView = findViewById(R.id.line)
        val commentCountView = findViewById<TextView>(R.id.comment_count)

        dateAndCommentLayout = findViewById(R.id.date_comment_layout)

        // Reads `demandData` at click time, so it follows the latest `bind`. Before any `bind`, or
        // when the company code is null or blank, the click does nothing.
        companyLayout.setOnClickListener {
            demandData?.companyinfo?.companycode?.let {
                if (!it.isBlank()) {
                    startActivityWithString(context, CompanyHomeActivity::class.java, it)
                }
            }
        }
    }
}
