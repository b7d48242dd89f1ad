/*
 * Response whose datas list holds entries with only two nullable strings, taskname and tasktype.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class LastDevTaskBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var taskname: String? = null
        var tasktype: String? = null
    }
}
