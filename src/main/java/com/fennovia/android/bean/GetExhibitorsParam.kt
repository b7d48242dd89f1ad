/*
 * Immutable query: the hscode, country and tradetype filters, plus page and pagelen.
 */
package com.fennovia.android.bean

class GetExhibitorsParam(
        val hscode: String,
        val country: String,
        val tradetype: String,
        val page: Int,
        val pagelen: Int
)
