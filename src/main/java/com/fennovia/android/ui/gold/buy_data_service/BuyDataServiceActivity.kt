/*
 * Shows the data-service screen as four swipeable tabs (China, global, country and enterprise
 * data), each a fragment set up with the same string parameter. The parameter also picks the
 * title: "0" selects my data service and any other value selects purchased data service. The
 * adapter is built and given titles, and only then attached to the pager and linked to the tab
 * layout.
 */
package com.fennovia.android.ui.gold.buy_data_service

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.chat.text.CommonUtils
import dream.base.widget.adapter.FragmentTabAdapter
import com.fennovia.android.R
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp
import app.trade.records.CompanyBillFragment
import app.trade.records.CountryBillOfLadingFragment
import app.trade.records.ExchangeReportFragment
import app.trade.records.GlobalDataFragment

/**
 * 数据服务
 */
class BuyDataServiceActivity : BaseActivity() {

    /**
     * Defaults to "0" but is replaced by the activity's string parameter in onCreate.
     */
    private var dataType: String = "0"

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_data_service)
        dataType = stringParam
        initTopAreaById(if (dataType == "0") R.string.my_data_service else R.string.purchased_data_service)
        val exchangeReportFragment = ExchangeReportFragment()
        // The same dataType value is given as keyword to the report and company fragments and as
        // countryCode to the global and country fragments.
        exchangeReportFragment.keyword = dataType
        val globalDataFragment = GlobalDataFragment()
        globalDataFragment.countryCode = dataType
        val countryBillOfLadingFragment = CountryBillOfLadingFragment()
        countryBillOfLadingFragment.countryCode = dataType
        val companyBillFragment = CompanyBillFragment()
        companyBillFragment.keyword = dataType

        val adapter = FragmentTabAdapter(supportFragmentManager, listOf(exchangeReportFragment, globalDataFragment, countryBillOfLadingFragment, companyBillFragment))
        // Titles are listed in the same order as the fragments, since the adapter pairs them by
        // index.
        adapter.titles = listOf(
                DreamApp.getLocalizedString(R.string.china_data),
                DreamApp.getLocalizedString(R.string.global_data),
                DreamApp.getLocalizedString(R.string.country_data),
                DreamApp.getLocalizedString(R.string.enterprise_data))
        adapter.notifyDataSetChanged()

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = adapter
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setupWithViewPager(viewPager)
        CommonUtils.setSelectTextBold(tabLayout, 0, 1)
    }
}
