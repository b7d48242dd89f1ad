/*
 * Holds a list of log entries under datas. Every field, including _id and datetime, is an unparsed
 * nullable string.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 最新贸易通展示  工作站  journalLog 信息接口
 */
class VipTradeLogBean : HttpResult() {
    class Data {
        var companycode: String? = null
        var datetime: String? = null
        var title: String? = null
        var body: String? = null
        var itype: String? = null
        var _id: String? = null
        var hscode: String? = null
    }

    var datas: List<Data>? = null
}
