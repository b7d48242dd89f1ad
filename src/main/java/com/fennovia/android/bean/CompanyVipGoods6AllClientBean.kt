package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * All clients of a company VIP goods.
 */
class CompanyVipGoods6AllClientBean : HttpResult() {
    var datas: List<Data>? = null

    /**
     * totalcnt mails sent, undone of them unanswered. status "1" means service stopped.
     */
    class Data {
        var companycode: String? = null
        var companyname: String? = null
        var country: String? = null
        var totalcnt = 0
        var undone = 0
        var status: String? = null
    }
}
