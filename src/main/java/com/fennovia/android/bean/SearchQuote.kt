/*
 * Same fields as SearchHs10ProductParams, but positional arguments follow a different constructor
 * order.
 */
package com.fennovia.android.bean

class SearchQuote(
    val keyword: String,
    val pagenum: Int,
    val pagelen: Int,
    val industrycode: String,
    val searchtype: String,
)
