/*
 * Response model carrying a nullable datas list of company rows plus an integer totalcnt that
 * stays 0 when absent.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class CompanyByOrderBean : HttpResult() {
    var datas: List<Data>? = null
    var totalcnt = 0

    class Data {
        var becliamed: String? = null
        var company_en: String? = null
        var companycode: String? = null
        var companyico: String? = null
        var companyname: String? = null
        var countryico: String? = null
        var countryname: String? = null
        var lastdate: String? = null
        var orderstatus: String? = null
        var recomandstate: String? = null
        /**
         * star is a non-null Int defaulting to 0, unlike the other fields, so a missing value
         * reads as 0 rather than null.
         */
        var star: Int = 0
        var starmark: String? = null
        /**
         * trade_roles is a nullable list of strings, so a row may carry several roles, none, or
         * null.
         */
        var trade_roles: List<String>? = null
        var traderate: String? = null
    }
}
