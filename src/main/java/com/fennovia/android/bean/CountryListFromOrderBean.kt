/*
 * Response holding an optional list of sortable countries, where each entry derives its sort text
 * from its Chinese and English names.
 */
package com.fennovia.android.bean

import app.ui.sort.SortableItem
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp

class CountryListFromOrderBean : HttpResult() {
    var status: String? = null
    var datas: List<Data>? = null

    class Data: SortableItem() {
        var code: String? = null
        var name_chn: String? = null
        var name_en: String? = null
        var ico: String? = null

        /**
         * If both names are non-blank, it returns English when DreamApp.isNonChinese() is true and
         * Chinese otherwise. If only one is non-blank, it returns that one. Results are trimmed.
         * For example, a blank name_chn with name_en " France " returns "France". If both are
         * blank, it returns "".
         */
        override fun getContent(): String {
                // Local copies mean each property is read once, for both the check and the
                // returned value.
                val name_chn = this.name_chn
                val name_en = this.name_en
                return if (!name_chn.isNullOrBlank() && !name_en.isNullOrBlank()) {
                    if (DreamApp.isNonChinese()) name_en!!.trim() else name_chn!!.trim()
                } else if (!name_chn.isNullOrBlank()) {   //只有中文名
                    name_chn!!.trim()
                } else if (!name_en.isNullOrBlank()) {    //只有英文
                    name_en!!.trim()
                } else {    //没有名字
                    ""
                }
            }
    }

}
