/*
 * Response listing ad goods, each with hscode, description, image URL and remark.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class AdGoodsBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var code_desc: String? = null
        var hscode: String? = null
        var imgurl: String? = null
        var remark: String? = null
    }
}
