/*
 * Shows expense records in two swipeable tabs, each a CostRecordFragment given the same keyword
 * from the start parameter. The two fragments differ only in type: "0" for the first tab and "1"
 * for the second. FragmentTabAdapter pairs them with localized titles in list order before the
 * pager and TabLayout are linked.
 */
package com.fennovia.android.ui.business_account

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import dream.base.widget.adapter.FragmentTabAdapter
import app.business.account.callback.CostRecordFragment
import com.fennovia.android.R
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp

class CostRecordActivity : BaseActivity() {
    var keyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cost_record)
        keyword = stringParam
        setTopWhiteArea(R.string.expenses_record)

        val dataFragment = CostRecordFragment()
        dataFragment.keyword = keyword
        dataFragment.type = "0"
        val otherFragment = CostRecordFragment()
        otherFragment.keyword = keyword
        otherFragment.type = "1"

        val pagerAdapter = FragmentTabAdapter(
            supportFragmentManager,
            listOf(dataFragment, otherFragment))
        // Titles must stay in the same order as the fragment list: index 0 labels the type "0"
        // fragment and index 1 labels the type "1" fragment.
        pagerAdapter.titles = listOf(
            DreamApp.getLocalizedString(R.string.data_consumption),
            DreamApp.getLocalizedString(R.string.other_consumption)
        )
        pagerAdapter.notifyDataSetChanged()
        val pager = findViewById<ViewPager>(R.id.view_pager)
        pager.adapter = pagerAdapter
        // This is called after pager.adapter is set, since setupWithViewPager builds its tabs from
        // the pager's current adapter and its page titles.
        findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(pager)
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }
}
