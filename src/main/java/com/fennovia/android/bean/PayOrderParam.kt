package com.fennovia.android.bean

/**
 * paytype defaults to "0". Its comment gives "0" and "1" as values.
 */
class PayOrderParam(
        val orderno: String, // 订单号
        val amount: Int,     // 订单金额
        val paytype: String = "0"   // 0微信 1支付宝
)
