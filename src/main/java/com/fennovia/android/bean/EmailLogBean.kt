/*
 * Response bean for an email log, where AllData pairs a totalcnt string with the list of Data
 * rows, each identified by recordid.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class EmailLogBean : HttpResult() {

    var datas: AllData? = null

    class AllData {
        var totalcnt: String? = null
        var datas: List<Data>? = null
    }

    class Data {
        var time: String? = null
        var recordid: String? = null
        var email: String? = null
        var send_state: String? = null

    }
}
