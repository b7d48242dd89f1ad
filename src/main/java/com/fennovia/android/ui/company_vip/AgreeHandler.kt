package com.fennovia.android.ui.company_vip

import app.api.ApiConfig
import com.fennovia.android.R
import com.fennovia.android.bean.SeaPlanOrderBean

/**
 * Run once the user confirmed agreeing to the quoted price of the order. An order without an id
 * sends nothing.
 */
class AgreeHandler(private val activity: VipOrderActivity, private val data: SeaPlanOrderBean.Data) : () -> Unit {
    override fun invoke() {
        val orderId = data.orderid ?: return
        activity.enqueueCall(ApiConfig.tradeApi.agreeSeaPlanOrder(orderId), OrderStatusCallback(R.string.operate_success))
    }
}
