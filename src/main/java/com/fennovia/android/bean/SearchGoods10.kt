/*
 * SearchGoods subtype whose goodsCode returns hscode, so it is null whenever hscode is.
 */
package com.fennovia.android.bean

class SearchGoods10 : SearchGoods() {
    var code_desc: String? = null
    var hscode: String? = null
    var assoc_pro: String? = null
    override val goodsCode: String?
        get() {
            return hscode
        }
}
