/*
 * Immutable search request of keyword, searchtype and industrycode plus pagenum and pagelen.
 */
package com.fennovia.android.bean

class SearchHs10ProductParams(
    val keyword: String,
    val searchtype: String,
    val industrycode: String,
    val pagenum: Int,
    val pagelen: Int,
)
