/*
 * Response listing business recharge records, each with an integer amount defaulting to 0 plus
 * date, time, remark and rnb strings.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class BusinessRechargeRecordBean : HttpResult() {

    var datas: ArrayList<Data>? = null

    class Data {
        var amount: Int = 0
        var date: String? = null
        var remark: String? = null
        var rnb: String? = null
        var time: String? = null
    }
}
