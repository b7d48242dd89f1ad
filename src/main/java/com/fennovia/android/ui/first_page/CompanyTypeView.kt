/*
 * Shows up to three company cards from the home-page company list in a pager, with a dot indicator
 * underneath. onFinishInflate must run before setCompanyData because it looks up the lateinit
 * pager and indicator and gives them their fixed page height and dot styling. setCompanyData
 * builds one card per entry: logo, main and English names, import/export badges, and an expandable
 * description. It then attaches a click listener to each card, puts the cards in a new adapter and
 * binds the indicator to it. The whole view is hidden when there is no data.
 */
package com.fennovia.android.ui.first_page

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import core.app.ui.home.listener.CompanyItemClickListener
import com.fennovia.android.R
import com.fennovia.android.bean.MainPageBean
import com.fennovia.android.ui.widget.company_goods.TraderSizeView
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.widget.IndicatorView
import dream.base.widget.view_pager.FixHeightViewPager
import app.chat.text.CommonUtils
import app.api.ApiConfig
import lib.base.text.TextExpandHelper
import app.industry.select.AppUtils
import dream.base.widget.adapter.ListPagerAdapter

class CompanyTypeView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val inflater = LayoutInflater.from(context)
    /**
     * Set in onFinishInflate; using it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: FixHeightViewPager
    private lateinit var indicatorView: IndicatorView

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.view_pager)
        viewPager.setPageHeight(144)
        indicatorView = findViewById(R.id.indicator_view)
        indicatorView.setDotDrawables(R.drawable.shape_corner100_e1e1e1, R.drawable.shape_corner100_blue, 5)
        indicatorView.setDotSize(9, 2)
    }

    /**
     * Rebuilds every page on each call, because the pager always gets a new adapter built from
     * freshly inflated cards.
     */
    fun setCompanyData(list: List<MainPageBean.CompanyInfo>?) {

        // 过滤
        if (list.isNullOrEmpty()
                || "google" == "huawei" && DreamApp.isRestricted) {
            this.visibility = View.GONE
            return
        }

        this.visibility = View.VISIBLE

        // Caps the page count at three: a list of 5 gives 3 pages, a list of 2 gives 2.
        val size = if (list.size > 3) 3 else list.size
        val viewList = ArrayList<View>()
        for (i in 0 until size) {
            val info = list[i]

            // No parent is passed, so the card is not attached here; the pager adapter holds it.
            val layout = inflater.inflate(R.layout.type_company_item, null)

            val icon = layout.findViewById<SimpleDraweeView>(R.id.company_icon)
            val name = layout.findViewById<TextView>(R.id.company_name)
            val nameEn = layout.findViewById<TextView>(R.id.company_name_en)
            val traderSizeView = layout.findViewById<TraderSizeView>(R.id.trader_size_layout)
            val desc = layout.findViewById<TextView>(R.id.company_desc)
            val translate = layout.findViewById<View>(R.id.translate)
            val backSource = layout.findViewById<View>(R.id.back_source)

            CommonUtils.setImage(ApiConfig.resolveApiUrl(info.imgurl), icon)
            AppUtils.setTextPairSmart(name, nameEn, info.company, info.companyname_en)

            // Safe calls leave this step out when the card layout has no trader size view.
            traderSizeView?.setCountryIcon(ApiConfig.resolveApiUrl(info.countryico))
            traderSizeView?.apply {
                val type = info.tradetype
                val star = info.star
                val expStar = info.expstar

                // tradetype chooses the badges. "1" shows import only and "2" shows export only,
                // both using star. "3" shows import from star and export from expStar. Any other
                // value hides both. A badge whose star is 0 is hidden. Example: type "3" with star
                // 0 and expStar 2 hides import and shows the export label for 2.
                when(type){

                    "1"-> {
                        importInfoView.visibility = if (star ==0 ) View.GONE else View.VISIBLE
                        exportInfoView.visibility = View.GONE
                        importInfoView.text = AppUtils.getImportExportLabel(star, true)
                    }
                    "2" -> {
                        importInfoView.visibility = View.GONE
                        exportInfoView.visibility = if (star ==0 ) View.GONE else View.VISIBLE
                        exportInfoView.text = AppUtils.getImportExportLabel(star, false)
                    }
                    "3" -> {
                        importInfoView.visibility = if (star ==0 ) View.GONE else View.VISIBLE
                        exportInfoView.visibility = if (expStar ==0 ) View.GONE else View.VISIBLE
                        importInfoView.text = AppUtils.getImportExportLabel(star, true)
                        exportInfoView.text = AppUtils.getImportExportLabel(expStar, false)
                    }
                    else ->{
                        importInfoView.visibility =View.GONE
                        exportInfoView.visibility = View.GONE
                    }
                }
            }
            // 描述栏
            if (!AppUtils.isEmptyText(info.remark)) {
                desc.visibility = View.VISIBLE
                desc.text = info.remark
                TextExpandHelper(desc, info.remark, translate, backSource)
            } else {
                desc.visibility = View.GONE
            }

            // The listener gets this view and the entry, so a tap acts on the company shown on
            // that card.
            layout.setOnClickListener(CompanyItemClickListener(this, info))
            viewList.add(layout)
        }
        viewPager.setAdapter(ListPagerAdapter(viewList))
        indicatorView.bindViewPager(viewPager)
        // With one page the indicator is INVISIBLE, not GONE, so it still keeps its space in the
        // layout.
        indicatorView.setVisibility(if (size > 1) View.VISIBLE else View.INVISIBLE)
    }
}
