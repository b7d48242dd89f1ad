package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * One page of gold recharge orders (OrderApi2 getorder).
 */
class RechargeOrderBean : HttpResult() {
    var datas: List<Data>? = null

    /**
     * price is what was paid in currency; amount is the gold added. status "1" is paid.
     */
    class Data {
        var price: String? = null
        var currency: String? = null
        var status: String? = null
        var paytime: String? = null
        var amount: String? = null
    }
}
