/*
 * Response model extending HttpResult whose datas list is never returned as null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class Goods6SortBean : HttpResult() {
    var datas: MutableList<Data>? = null
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }

    class Data {
        var code_desc: String? = null
        var hscode: String? = null
        var importvalue: String? = null
        var impprice: String? = null
        var impvol: String? = null
        var score: String? = null
        var unit: String? = null
    }
}
