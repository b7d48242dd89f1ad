/*
 * HttpResult subtype carrying a nullable list of Data rows about users: usrid, companycode,
 * company, job, pic and name, plus superaccount, realemployee and ordervip, all kept as nullable
 * strings.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SearchUserBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var usrid: String? = null
        var companycode: String? = null
        var company: String? = null
        var job: String? = null
        var superaccount: String? = null
        var pic: String? = null
        var realemployee: String? = null
        var ordervip: String? = null
        var name: String? = null
    }
}
