/*
 * Extends HttpResult with a nullable list of Data entries, whose fields are all nullable strings
 * defaulting to null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SourceCountryBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var code: String? = null
        var ico: String? = null
        var name: String? = null
        var orderno: String? = null
        var ordertype: String? = null
        var tradevalue: String? = null
    }
}
