/*
 * Builds a screen that needs a login and shows customer feedback logs in two tabs on a ViewPager.
 * Both tabs are MarketingLogsFragment instances with the same keyword and source from the screen
 * parameters. The first uses marketingType "0", titled telephone, and the second uses "1", titled
 * email.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.client.ui.MarketingLogsFragment
import dream.base.widget.adapter.FragmentTabAdapter
import com.fennovia.android.R
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp

class MarketingLogsActivity: BaseActivity() {
    override fun useLightStatusBar(): Boolean = true
    override fun needsLogin(): Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_marketing_logs)
        val params = params
        initTopAreaById(R.string.customer_feedback)
        // The order of fragments here must match the order of the titles set on the adapter.
        val fList = ArrayList<Fragment>(2)
        val list = MarketingLogsFragment().apply {
            searchKeyword = params.stringParam1
            searchSource = params.stringParam2
            marketingType = "0"
        }
        fList.add(list)
        val list2 = MarketingLogsFragment().apply {
            searchKeyword = params.stringParam1
            searchSource = params.stringParam2
            marketingType = "1"
        }
        fList.add(list2)
        val adapter = FragmentTabAdapter(supportFragmentManager, fList)
        adapter.titles = listOf(DreamApp.getLocalizedString(R.string.telephone),
            DreamApp.getLocalizedString(R.string.email1)
        )
        adapter.notifyDataSetChanged()
        val vp = findViewById<ViewPager>(R.id.view_pager)
        vp.adapter = adapter
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // setupWithViewPager takes the tab labels from the adapter's page titles, which is why the
        // titles are assigned before the pager is attached.
        tabLayout.setupWithViewPager(vp)
    }
}
