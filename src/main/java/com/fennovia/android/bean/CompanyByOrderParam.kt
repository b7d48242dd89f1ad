/*
 * Search request combining filter strings, an integer star, a nested CompanyByOrder2 condition and
 * paging fields.
 */
package com.fennovia.android.bean

/**
 * All fields are required and non-null.
 */
class CompanyByOrderParam(
    val country: String,
    val hscode: String,

    /**搜索关键字*/
    val keyword: String,

    val ordertype: String,

    val tradetype: String,

    val sorttype: String,

    val star: Int,

    val traderoles: String,

    val condition: CompanyByOrder2,
    val page: Int,
    val pagelen: Int
)
