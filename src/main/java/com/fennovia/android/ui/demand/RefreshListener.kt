/*
 * Turns each swipe-to-refresh gesture into a refreshing loadPage call on the given demand
 * fragment.
 */
package com.fennovia.android.ui.demand

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RefreshListener(private val fragment: VipGoodsDemandFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.loadPage(true)
    }
}
