/*
 * Extends HttpResult; its nested Data holds two nullable strings and a totalcnt that defaults to
 * zero.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class MailStatusBean : HttpResult() {
    var datas: Data? = null

    class Data {
        var done: String? = null
        var isleader: String? = null
        var totalcnt: Int = 0
    }
}
