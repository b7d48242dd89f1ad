/*
 * Extends HttpResult with a nullable datas payload holding two nullable string fields.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class AddH5PayOrderBean : HttpResult() {
    var datas: Data? = null

    class Data {
        var prepayid: String? = null
        var mweb_url: String? = null
    }
}
