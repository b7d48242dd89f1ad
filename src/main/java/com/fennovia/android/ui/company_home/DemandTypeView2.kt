/*
 * Shows up to three demand cards as pages of a fixed-height pager with a dot indicator. A null or
 * empty list hides the whole view. Each call to setDemandData inflates fresh cards and builds a
 * new adapter, so earlier pages are dropped. Every card is a compact item_demand_company with the
 * company block hidden, and DemandClickListener handles its clicks. The child views are found in
 * onFinishInflate, so setDemandData must run after inflation.
 */
package com.fennovia.android.ui.company_home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.company.detail.DemandClickListener
import com.fennovia.android.R
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.demand.CompanyDemandLayout
import dream.base.widget.IndicatorView
import dream.base.widget.view_pager.FixHeightViewPager
import app.chat.text.DimenUtils
import dream.base.widget.adapter.ListPagerAdapter

class DemandTypeView2(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private lateinit var viewPager: FixHeightViewPager
    private lateinit var indicatorView: IndicatorView

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.view_pager)
        viewPager.setPageHeight(310)
        indicatorView = findViewById(R.id.indicator_view)
        indicatorView.setDotDrawables(R.drawable.shape_corner100_e1e1e1,
                R.drawable.shape_corner100_blue, 5)
        indicatorView.setDotSize(9, 2)
    }

    fun setDemandData(itemList: List<DemandData>?) {
        // On null or empty input the view goes GONE and returns early, leaving the pager's
        // previous adapter in place.
        if (itemList.isNullOrEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        val viewList = mutableListOf<CompanyDemandLayout>()

        // at most three demands are shown
        var limit = itemList.size
        if (limit > 3) {
            limit = 3
        }
        for (i in 0 until limit) {
            val data = itemList[i]
            val typeView: CompanyDemandLayout = inflater.inflate(R.layout.item_demand_company, null) as CompanyDemandLayout
            // Hides the company section and divider, and keeps the title to one line with an
            // ellipsis at the end.
            typeView.hideCompany = true
            typeView.companyLayout.visibility = View.GONE
            typeView.titleView.maxLines = 1
            typeView.titleView.ellipsize = TextUtils.TruncateAt.END
            typeView.lineView.visibility = View.INVISIBLE

            val padding = DimenUtils.size2Dp
            typeView.setPadding(padding, 0, padding, 0)
            typeView.bind(data)
            typeView.setOnClickListener(DemandClickListener(this, data))

            viewList.add(typeView)
        }

        val readMoreView = findViewById<View>(R.id.watch_more_demand)
        // Shown whenever limit reached 3, which includes a list of exactly three. INVISIBLE keeps
        // its space so the layout does not shift.
        readMoreView.visibility = if (limit == 3) View.VISIBLE else View.INVISIBLE

        val adapter = ListPagerAdapter(viewList)
        viewPager.adapter = adapter
        // Bound after the adapter is set so the dots match the new page count.
        indicatorView.bindViewPager(viewPager)
        // Dots appear only with two or more pages; a single demand hides them.
        indicatorView.visibility = if (limit > 1) View.VISIBLE else View.GONE
    }
}
