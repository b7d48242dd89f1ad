package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * One page of the confirmation mails sent to a client of a company VIP goods.
 */
class CompanyVipGoods6CustomMailBean : HttpResult() {
    var datas: List<Data>? = null

    /**
     * done "0" means the mail is not yet answered.
     */
    class Data {
        var id: String? = null
        var title: String? = null
        var done: String? = null
        var partnername: String? = null
        var country: String? = null
        var datetime: String? = null
    }
}
