/*
 * Header bar with two tabs and an industry filter button. A tab click stores the position, shows
 * the filter button only for the first tab and then passes the position to switchCompanyNext. All
 * views are looked up in onFinishInflate, so selectTab and industryNameView may only be used after
 * inflation.
 */
package com.fennovia.android.ui.first_page

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.google.android.material.tabs.TabLayout

class FirstPageFilterLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    private lateinit var switchCompanyView: TabLayout
    private lateinit var filterIndustryView: View
    lateinit var industryNameView: TextView

    var switchCompanyNext: ((position: Int) -> Unit)? = null
    var filterIndustryAction : (() -> Unit)? = null

    private var currentTab = 0


    /**
     * Nothing happens if index equals currentTab, which changes only in the click listener below.
     */
    fun selectTab(index: Int) {
        if (index != currentTab) {
            switchCompanyView.selectTab(switchCompanyView.getTabAt(index), true)
            switchCompanyView.setScrollPosition(index, 0f, true, true)
        }
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        switchCompanyView = findViewById(R.id.switch_company)
        switchCompanyView.addTab(switchCompanyView.newTab().setText(R.string.popular_exhibition))

        switchCompanyView.addTab(switchCompanyView.newTab().setText(R.string.active_business))

        CommonUtils.addItemClickListener(switchCompanyView) { _, position ->
            currentTab = position
            if(position == 0){
                filterIndustryView.visibility = View.VISIBLE
            }else if(position == 1){
                // INVISIBLE keeps the button's space, so the rest of the bar does not shift
                // between tabs.
                filterIndustryView.visibility = View.INVISIBLE
            }

            switchCompanyNext?.invoke(position)
        }

        CommonUtils.setSelectTextBold(switchCompanyView, 0, 1)


        // This is assigned after the tab listener is registered, which works because the listener
        // reads it only when a tab is clicked.
        filterIndustryView = findViewById(R.id.filter_industry)
        filterIndustryView.setOnClickListener {
            filterIndustryAction?.invoke()
        }

        industryNameView = findViewById(R.id.industry_name)
    }
}
