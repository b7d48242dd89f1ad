package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * One page of the traders of a goods in a target area. totalcnt is the total, beside datas.
 */
class TargetAreaTraderListBean : HttpResult() {
    var totalcnt: String? = null
    var datas: List<Data>? = null

    /**
     * star is the trader-size rating and defaults to 0. count is the number of bills of lading;
     * money and amount are the raw trade value and quantity.
     */
    class Data {
        var companycode: String? = null
        var companyname: String? = null
        var country: Country? = null
        var star = 0
        var count: String? = null
        var money: String? = null
        var amount: String? = null
    }

    /**
     * ico is returned as sent; callers resolve it.
     */
    class Country {
        var ico: String? = null
        var name_chn: String? = null
        var name_en: String? = null
    }
}
