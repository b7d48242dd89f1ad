/*
 * Response type built on HttpResult whose datas list carries notification messages; each message
 * can embed a GoodsInfo object holding code descriptions and an image url.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class GoodsInfoNotifyBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var body: String? = null
        var date: String? = null
        var hscode: String? = null
        /**
         * Defaults to null, so callers must check it before reading the GoodsInfo fields.
         */
        var hsinfo: GoodsInfo? = null
        var isread: String? = null
        var itype: String? = null
        var msgid: String? = null
        var time: String? = null
        var title: String? = null
        var userid: String? = null
    }

    class GoodsInfo {
        var code_desc: String? = null
        var code_desc_en: String? = null
        var imgurl: String? = null
        var u1cn: String? = null
    }

}
