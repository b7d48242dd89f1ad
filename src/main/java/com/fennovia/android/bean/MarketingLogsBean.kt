/*
 * Response whose datas list holds log records that combine email-send fields such as subject,
 * send_state and bounce_reason with call, reply and contact fields. All values are nullable
 * strings, so time and state values stay unparsed here.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class MarketingLogsBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        /**
         * Each FileData gives a filetype, name and url, and the list itself may be null.
         */
        var attachment: List<FileData>? = null
        var bounce_reason: String? = null
        var bounced_time: String? = null
        var call_date: String? = null
        var called_remark: String? = null
        var companycode: String? = null
        var createAt: String? = null
        var email: String? = null
        var feed_state: String? = null
        var job_pos: String? = null
        var op_person: String? = null
        var open_time: String? = null
        var person_name: String? = null
        var remark: String? = null
        var reply_date: String? = null
        var send_state: String? = null
        var send_time: String? = null
        var subject: String? = null
        var taskno: String? = null
        var actitive_tel: String? = null
        var whatsapp: String? = null
    }

    class FileData {
        var filetype: String? = null
        var name: String? = null
        var url: String? = null
    }
}
