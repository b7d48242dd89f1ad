package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * Whether a company is a VIP (TradeApi getcompanyviptag). status sits beside rescode, not in
 * datas; vip "1" means VIP.
 */
class IsCompanyVipBean : HttpResult() {
    var status: Status? = null

    class Status {
        var vip: String? = null
    }
}
