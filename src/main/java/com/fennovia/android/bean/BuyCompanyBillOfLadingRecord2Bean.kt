/*
 * Response model extending HttpResult whose nullable datas list holds rows that each pair an
 * hscode with its code_desc and an imgurl.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class BuyCompanyBillOfLadingRecord2Bean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var code_desc: String? = null//"code_desc"
        var hscode: String? = null//"hscode"
        var imgurl: String? = null
    }
}
