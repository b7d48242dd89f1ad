/*
 * Extends HttpResult with a top-level integer totalcnt, starting at 0, beside a nullable list of
 * company Data entries.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class VipGoods6AllClientBean : HttpResult() {
    var totalcnt = 0
    var datas: List<Data>? = null

    class Data {
        var company_en: String? = null
        var companycode: String? = null
        var companyname: String? = null
        var companytype: String? = null
        var country: String? = null
        var countryico: String? = null
        val date: String? = null
        /**
         * expstar and impstar are Ints defaulting to 0; every other Data field is a nullable
         * String starting at null.
         */
        var expstar = 0
        var followstate: String? = null
        var impstar = 0
        var industry: String? = null
        var pic: String? = null
        var remark: String? = null
        var starmark: String? = null
        var status: String? = null
        var tag: String? = null
    }
}
