/*
 * Response bean carrying one nullable Data record of email send details. Every field is a nullable
 * String, including all the timestamps, so any date handling or ordering must parse them first.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class EmailLogDetailBean : HttpResult() {

    var datas: Data? = null

    class Data {
        var companyname: String? = null
        var servicecompanyname: String? = null
        var eid: String? = null
        var op_person: String? = null
        var job_pos: String? = null
        var person_name: String? = null
        var servicecompany: String? = null
        var taskno: String? = null
        var email: String? = null
        var qid: String? = null
        /**
         * createAt and created are separate fields, and neither is filled from the other.
         */
        var createAt: String? = null
        var created: String? = null
        var subject: String? = null
        var hscode: String? = null
        var bounce_reason: String? = null
        var bounced_time: String? = null
        var send_state: String? = null
        var send_time: String? = null
        var open_time: String? = null
    }
}
