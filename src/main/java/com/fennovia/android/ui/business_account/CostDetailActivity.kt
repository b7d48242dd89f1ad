/*
 * Shows the detail of one order, identified by the string parameter the activity was started with.
 * onCreate stores it as orderNo, then sends getOrderInfo once at start and again on each
 * pull-to-refresh, each time through a new OrderInfoCallback that receives the activity.
 */
package com.fennovia.android.ui.business_account

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.business.account.callback.OrderInfoCallback
import com.fennovia.android.R
import com.fennovia.android.bean.OrderNoParam

class CostDetailActivity : BaseActivity() {
    var orderNo: String = ""
    lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderNo = stringParam
        setContentView(R.layout.activity_cost_detail)
        refreshLayout = setTopWhiteArea(R.string.expenses_record_detail)
        refreshLayout.setOnRefreshListener {
            enqueueCall(ApiConfig.orderApi.getOrderInfo(OrderNoParam(orderNo)), OrderInfoCallback(this))
        }
        // The first load is enqueued directly, since setting isRefreshing on the next line only
        // shows the spinner and does not run the listener.
        enqueueCall(ApiConfig.orderApi.getOrderInfo(OrderNoParam(orderNo)), OrderInfoCallback(this))
        refreshLayout.isRefreshing = true
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    companion object {
        const val initialPage = 0
    }
}
