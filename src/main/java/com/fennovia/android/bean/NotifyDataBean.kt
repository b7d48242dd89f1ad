package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * New system messages (UserApi2 getnotifydata); the app stores them in its local database.
 */
class NotifyDataBean : HttpResult() {
    var datas: List<Data>? = null

    /**
     * Every field is a nullable String, time included.
     */
    class Data {
        var msgid: String? = null
        var title: String? = null
        var body: String? = null
        var time: String? = null
        var userid: String? = null
        var companycode: String? = null
        var hscode: String? = null
        var status: String? = null
        var demandid: String? = null
        var demandtype: String? = null
    }
}
