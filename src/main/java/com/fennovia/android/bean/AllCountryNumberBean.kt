/*
 * Response listing countries with their phone codes, for use in a SortableItem list.
 */
package com.fennovia.android.bean

import app.ui.sort.SortableItem
import dream.base.http.base2.HttpResult

class AllCountryNumberBean : HttpResult() {

    var datas: List<Data>? = null

    class Data : SortableItem() {
        var name: String? = null
        var phone_code: String? = null

        /**
         * Gives SortableItem the name, or an empty string when name is null.
         */
        override fun getContent(): String {
            return name ?: ""
        }
    }
}
