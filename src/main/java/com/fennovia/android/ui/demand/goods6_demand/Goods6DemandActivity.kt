/*
 * Opens a demand list filtered by a keyword read from stringParam, and closes at once with a toast
 * if that keyword is blank. Otherwise it hands the keyword and the pull-to-refresh view to the
 * hosted fragment and starts the first page load.
 */
package com.fennovia.android.ui.demand.goods6_demand

import android.os.Bundle
import app.base.BaseActivity
import app.demand.popup.RefreshListener
import app.chat.text.CommonUtils
import com.fennovia.android.R

class Goods6DemandActivity : BaseActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // -- 准备参数
        val keyword = stringParam

        // The check runs before setContentView, so a bad start never inflates the layout.
        if (CommonUtils.isBlank(keyword)) {
            CommonUtils.showToastText("参数错误")
            finish()
            return
        }

        // -- 加载界面
        setContentView(R.layout.activity_goods6_demand)

        val swipeRefresh = setTopWhiteArea(R.string.supply_and_demand)
        val fragment = supportFragmentManager.findFragmentById(R.id.demand_fragment) as Goods6DemandFragment
        fragment.keyword = keyword
        fragment.swipeRefresh = swipeRefresh
        swipeRefresh.setOnRefreshListener(RefreshListener(fragment))
        fragment.loadPage(true)
        // The spinner is turned on by hand because this first load starts in code, not from a
        // swipe.
        fragment.swipeRefresh?.isRefreshing = true
    }

    override fun useLightStatusBar() = true
}
