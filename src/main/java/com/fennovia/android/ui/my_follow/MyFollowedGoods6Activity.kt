/*
 * Hosts MyFollowedGoods6Fragment and connects it to the refresh layout returned by
 * initTopAreaById. Both the first load and each pull-to-refresh go through the fragment's
 * loadFollowGoods.
 */
package com.fennovia.android.ui.my_follow

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import com.fennovia.android.R

class MyFollowedGoods6Activity : BaseActivity() {

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_followed_goods6)
        val refreshLayout = initTopAreaById(R.string.follow_goods)
        val fragment = supportFragmentManager.findFragmentById(R.id.my_followed_goods6) as MyFollowedGoods6Fragment
        // Set this before the first load, because the fragment's request callback stops the
        // spinner through this field.
        fragment.refreshLayout = refreshLayout
        refreshLayout.setOnRefreshListener(RefreshListener(fragment))
        fragment.loadFollowGoods()
        // Turned on by hand, since loadFollowGoods only ever turns the spinner off.
        refreshLayout.isRefreshing = true
    }

    private class RefreshListener(val fragment: MyFollowedGoods6Fragment) : SwipeRefreshLayout.OnRefreshListener {

        override fun onRefresh() {
            fragment.loadFollowGoods()
        }
    }
}
