/*
 * Response payload extending HttpResult, carrying a list of message entries whose fields are all
 * nullable.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class Goods6UpdateInfoBean : HttpResult() {

    /**
     * Defaults to null rather than an empty list, so callers must null-check before iterating.
     */
    var datas: List<Data>? = null

    class Data {

        var body: String? = null
        var date: String? = null
        var datetime: Double? = null
        var hscode: String? = null
        var itype: String? = null
        var msgid: String? = null
        var time: String? = null
        var title: String? = null
    }
}
