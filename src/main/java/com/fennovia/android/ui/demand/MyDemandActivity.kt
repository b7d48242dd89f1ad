/*
 * Shows the logged-in user's own demands by hosting a DemandUserFragment keyed by their user id,
 * with pull-to-refresh reloading it. A missing or blank user id shows a toast and closes the
 * screen before any fragment setup.
 */
package com.fennovia.android.ui.demand

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import app.session.AccountManager
import app.chat.text.CommonUtils
import app.demand.list.DemandUserFragment
import com.fennovia.android.R

class MyDemandActivity : BaseActivity() {

    /**
     * Calls loadPage in refresh mode on each pull.
     */
    class MyDemandRefreshListener(private val fragment: DemandUserFragment) :
        SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            fragment.loadPage(true)
        }
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_demand)
        val userId = AccountManager.instance.userData?.userId ?: ""

        if (CommonUtils.isBlank(userId)) {
            CommonUtils.showToastText("用户ID为空")
            finish()
            return
        }


        val topAreaLayout = initTopAreaById(R.string.publish_demand2)
        // Reuses a fragment already in the container, as after recreation, and creates one only
        // when none exists. Its fields are set either way before it is added.
        val fragment = supportFragmentManager.findFragmentById(R.id.demand) as? DemandUserFragment
            ?: DemandUserFragment()
        fragment.apply {
            this.keyword = userId
            this.compact = true
            this.swipeRefresh = topAreaLayout
        }

        // Adding only when not yet attached keeps a second copy out of the container.
        if (!fragment.isAdded) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.demand, fragment)
            }.commit()
        }

        topAreaLayout.setOnRefreshListener(MyDemandRefreshListener(fragment))
    }
}
