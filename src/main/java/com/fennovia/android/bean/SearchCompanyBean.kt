/*
 * HttpResult subtype carrying a nullable list of Data rows, each with company code, names, country
 * fields, photo and starmark, all nullable strings.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SearchCompanyBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var companycode: String? = null
        var companyname: String? = null
        var companyname_en: String? = null
        var countrycode: String? = null
        var countryname: String? = null
        var countryico: String? = null
        var photo: String? = null
        var starmark: String? = null
    }
}
