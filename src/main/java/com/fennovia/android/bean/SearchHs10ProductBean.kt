/*
 * HttpResult subtype holding a nullable list of hscode and code_desc pairs.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SearchHs10ProductBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var hscode: String? = null
        var code_desc: String? = null
    }
}
