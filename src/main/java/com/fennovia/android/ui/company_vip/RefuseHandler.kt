package com.fennovia.android.ui.company_vip

import app.api.ApiConfig
import com.fennovia.android.R
import com.fennovia.android.bean.SeaPlanOrderBean

/**
 * Run with the reason the user gave for refusing the quoted price. An order without an id sends
 * nothing.
 */
class RefuseHandler(private val activity: VipOrderActivity, private val data: SeaPlanOrderBean.Data) : (String) -> Unit {
    override fun invoke(reason: String) {
        val orderId = data.orderid ?: return
        activity.enqueueCall(ApiConfig.tradeApi.refuseSeaPlanOrder(orderId, reason.trim()),
                OrderStatusCallback(R.string.operate_success))
    }
}
