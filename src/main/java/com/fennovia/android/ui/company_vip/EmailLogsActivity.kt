/*
 * Shows the login-gated email log screen as four tabs over a ViewPager, and each tab is its own
 * EmailLogsFragment. All fragments get the same keyword (stringParam1) and send state
 * (stringParam2) from the launch params. They differ only in companyType, "0" through "3". The
 * titles list is assigned in the same order as the fragments so that each tab label matches its
 * page.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.client.ui.EmailLogsFragment
import dream.base.widget.adapter.FragmentTabAdapter
import com.fennovia.android.R
import com.google.android.material.tabs.TabLayout
import dream.base.ui.DreamApp

/**
 *  我的外发邮件日志界面
 */
class EmailLogsActivity : BaseActivity() {
    override fun needsLogin() = true

    override fun useLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_logs)
        val params = this.params
        setTopWhiteArea(R.string.mail_log)

        // The four fragments are set up the same way except for companyType; by position, "0" to
        // "3" line up with the titles all, arrived, browsed and returned.
        val allFragment = EmailLogsFragment().apply {
            keyword = params.stringParam1
            sendState = params.stringParam2
            companyType = "0"
        }
        val arrivedFragment = EmailLogsFragment().apply {
            keyword = params.stringParam1
            sendState = params.stringParam2
            companyType = "1"
        }
        val browsedFragment = EmailLogsFragment().apply {
            keyword = params.stringParam1
            sendState = params.stringParam2
            companyType = "2"
        }
        val returnedFragment = EmailLogsFragment().apply {
            keyword = params.stringParam1
            sendState = params.stringParam2
            companyType = "3"
        }
        // The fragment order here and the title order below must stay in step, because tabs and
        // pages are matched by index.
        val adapter = FragmentTabAdapter(supportFragmentManager, listOf(allFragment, arrivedFragment, browsedFragment, returnedFragment))
        adapter.titles = listOf(DreamApp.getLocalizedString(R.string.all),
            DreamApp.getLocalizedString(R.string.arrived),
            DreamApp.getLocalizedString(R.string.browsed),
            DreamApp.getLocalizedString(R.string.returned))

        adapter.notifyDataSetChanged()

        val viewPager = findViewById<ViewPager>(R.id.view_pager)
        viewPager.adapter = adapter
        val tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        // The adapter and its titles are fully set before this call, so the tabs are built from
        // complete data.
        tabLayout.setupWithViewPager(viewPager)
    }
}
