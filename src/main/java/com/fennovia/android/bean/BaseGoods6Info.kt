/*
 * Response with one goods entry: hscode, image URL, code_desc and code_desc_en.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class BaseGoods6Info : HttpResult() {

    var datas: Data? = null

    class Data {
        var code_desc: String? = null
        var code_desc_en: String? = null
        var hscode: String? = null
        var imgurl: String? = null
    }
}
