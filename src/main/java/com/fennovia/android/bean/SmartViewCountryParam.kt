/*
 * Immutable request of an hscode plus page and pagelen paging values.
 */
package com.fennovia.android.bean

class SmartViewCountryParam(
    val hscode: String,
    val page: Int,
    val pagelen: Int,
)
