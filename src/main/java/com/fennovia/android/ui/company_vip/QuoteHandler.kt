package com.fennovia.android.ui.company_vip

import app.api.ApiConfig
import com.fennovia.android.R

/**
 * Run with the order id once the user confirmed paying the quotation.
 */
class QuoteHandler(private val activity: VipOrderActivity) : (String) -> Unit {
    override fun invoke(orderId: String) {
        activity.enqueueCall(ApiConfig.tradeApi.paySeaPlanOrder(orderId), OrderStatusCallback(R.string.pay_success))
    }
}
