/*
 * Shows up to three demand cards in a pager with a dot indicator. onFinishInflate looks up the
 * lateinit pager and indicator and sets their page height and dot styling, so it must run before
 * setDemandData. setDemandData inflates a CompanyDemandLayout for each entry, makes its text
 * single-line, binds the data, attaches a click listener and puts the cards in a new pager
 * adapter. Null or empty data hides the view.
 */
package com.fennovia.android.ui.first_page

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import core.app.ui.home.listener.DemandItemClickListener
import com.fennovia.android.R
import com.fennovia.android.bean.DemandData
import com.fennovia.android.ui.demand.CompanyDemandLayout
import dream.base.widget.IndicatorView
import dream.base.widget.view_pager.FixHeightViewPager
import lib.base.util.Dimens
import dream.base.widget.adapter.ListPagerAdapter

class DemandTypeView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private val inflater = LayoutInflater.from(context)
    private lateinit var viewPager: FixHeightViewPager
    private lateinit var indicatorView: IndicatorView

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewPager = findViewById(R.id.view_pager)
        // This page height is larger than in the other home-page card views, to fit the demand
        // card layout.
        viewPager.setPageHeight(396)
        indicatorView = findViewById(R.id.indicator_view)
        indicatorView.setDotDrawables(R.drawable.shape_corner100_e1e1e1, R.drawable.shape_corner100_blue, 5)
        indicatorView.setDotSize(9, 2)
    }

    fun setDemandData(list: List<DemandData>?) {

        if (list.isNullOrEmpty()) {
            this.visibility = View.GONE
            return
        }

        this.visibility = View.VISIBLE

        val viewList = ArrayList<View>()
        // Same cap as the other card views: at most the first three entries become pages.
        val size = if (list.size > 3) 3 else list.size
        for (i in 0 until size) {
            // The item layout's root must be a CompanyDemandLayout, or this cast throws
            // ClassCastException.
            val layout = inflater.inflate(R.layout.item_demand_company, null) as CompanyDemandLayout

            // Forces the names and title onto one line ending in an ellipsis, so long text cannot
            // grow a page past the pager's fixed height.
            layout.mainCompanyNameView.maxLines = 1
            layout.mainCompanyNameView.ellipsize = TextUtils.TruncateAt.END
            layout.subCompanyNameView.maxLines = 1
            layout.subCompanyNameView.ellipsize = TextUtils.TruncateAt.END
            layout.titleView.maxLines = 1
            layout.titleView.ellipsize = TextUtils.TruncateAt.END
            layout.setPadding(Dimens.pagePadding, 0, Dimens.pagePadding, 0)
            // INVISIBLE hides the separator line but keeps its space.
            layout.lineView.visibility = View.INVISIBLE

            val data = list[i]
            layout.bindData(data)
            layout.setOnClickListener(DemandItemClickListener(this, data))
            viewList += layout
        }
        viewPager.setAdapter(ListPagerAdapter(viewList))
        indicatorView.bindViewPager(viewPager)
        // The indicator shows only when there is more than one page.
        indicatorView.setVisibility(if (size > 1) View.VISIBLE else View.INVISIBLE)
    }
}
