/*
 * Base for search hits: category fields default to empty strings, and subclasses supply goodsCode.
 */
package com.fennovia.android.bean

abstract class SearchGoods {
    var category: String = ""
    var category2: String = ""
    var categoryTitle: String = ""

    abstract val goodsCode: String?
}
