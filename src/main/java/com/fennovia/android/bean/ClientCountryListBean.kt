/*
 * Country list response whose entries are SortableItem subclasses that expose their name through
 * getContent.
 */
package com.fennovia.android.bean

import app.ui.sort.SortableItem
import dream.base.http.base2.HttpResult

class ClientCountryListBean : HttpResult() {
    var datas: List<Data>? = null

    class Data : SortableItem() {
        var code: String? = null
        var ico: String? = null
        var name: String? = null

        /**
         * Falls back to an empty string when name is null, so getContent never returns null.
         */
        override fun getContent(): String {
            return name ?: ""
        }

    }
}
