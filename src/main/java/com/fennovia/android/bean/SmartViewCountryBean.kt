/*
 * HttpResult subtype listing countries, each row with code, name, ico and tradetype strings, all
 * nullable.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SmartViewCountryBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var code: String? = null
        var name: String? = null
        var ico: String? = null
        var tradetype: String? = null
    }
}
