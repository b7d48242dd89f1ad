/*
 * Hosts the demand list fragment declared in its layout and wires it to the refresh layout
 * returned by initTopAreaById. The string parameter becomes the fragment's keyword, and swipes
 * reload through RefreshListener. The first page loads at once with the spinner showing.
 */
package com.fennovia.android.ui.demand

import android.os.Bundle
import app.base.BaseActivity
import com.fennovia.android.R

class VipGoodsDemandActivity : BaseActivity() {

    var demandParam = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_goods_demand)
        demandParam = stringParam
        val refreshLayout = initTopAreaById(R.string.demand)
        val fragment = supportFragmentManager.findFragmentById(R.id.demand) as VipGoodsDemandFragment
        // Must be set before loadPage below, since the fragment's base class may use it to end the
        // spinner.
        fragment.swipeRefresh = refreshLayout
        fragment.keyword = demandParam
        refreshLayout.setOnRefreshListener(RefreshListener(fragment))
        refreshLayout.isRefreshing = true
        fragment.loadPage(true)
    }

    override fun useLightStatusBar() = true
}
