/*
 * Hosts a SalesmanDemandFragment declared in the layout, handing it this screen's swipe-refresh
 * layout and the keyword from stringParam before asking it for its first page. Each later pull
 * calls the fragment's loadPage(true) again.
 */
package com.fennovia.android.ui.salesman

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.base.BaseActivity
import com.fennovia.android.R
import com.fennovia.android.ui.demand.SalesmanDemandFragment

class SalesmanDemandActivity : BaseActivity() {
    override fun useLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesman_demand)

        val keyword = stringParam

        val refreshLayout = setTopWhiteArea(R.string.all_demand)
        val fragment = supportFragmentManager.findFragmentById(R.id.demand_fragment)
        // If the fragment is missing or of another type this is null, and every ?. step below,
        // including the first load, does nothing.
        val demandFragment = fragment as? SalesmanDemandFragment
        demandFragment?.swipeRefresh = refreshLayout
        demandFragment?.keyword = keyword

        refreshLayout.setOnRefreshListener(DemandRefreshListener(demandFragment))
        refreshLayout.isRefreshing = true
        demandFragment?.loadPage(true)
    }

    /**
     * Keeps the fragment reference found in onCreate.
     */
    private class DemandRefreshListener(
            private val fragment: SalesmanDemandFragment?
    ) : SwipeRefreshLayout.OnRefreshListener {
        override fun onRefresh() {
            fragment?.loadPage(true)
        }
    }
}
