/*
 * Hosts MyFollowedCompanyFragment and wires it to the top area. The top area becomes the
 * fragment's refresh layout, pull-to-refresh reloads the fragment's list, and the first load
 * starts here with the spinner shown.
 */
package com.fennovia.android.ui.my_follow

import android.os.Bundle
import com.fennovia.android.R
import app.base.BaseActivity

/**
 * 功能：我关注的公司
 */
class MyFollowedCompanyActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_followed_company)
        val topArea = initTopAreaById(R.string.focus_company)
        val fragment = supportFragmentManager.findFragmentById(R.id.my_followed_company) as MyFollowedCompanyFragment
        fragment.refreshLayout = topArea
        topArea.setOnRefreshListener { fragment.loadFollowedCompanies() }
        // 加载我关注的全部公司
        fragment.loadFollowedCompanies()
        topArea.setRefreshing(true)
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }
}
