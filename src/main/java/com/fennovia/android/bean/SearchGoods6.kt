/*
 * SearchGoods subtype adding keywords, an image url and showKey; goodsCode reads hscode.
 */
package com.fennovia.android.bean

import android.text.SpannableString

class SearchGoods6 : SearchGoods() {
    var code_desc: String? = null
    var hscode: String? = null
    var keyword: List<String>? = null
    var imgurl: String? = null
    /**
     * An Android SpannableString, so it can carry styled text spans.
     */
    var showKey: SpannableString? = null
    override val goodsCode: String?
        get() {
            return hscode
        }
}
