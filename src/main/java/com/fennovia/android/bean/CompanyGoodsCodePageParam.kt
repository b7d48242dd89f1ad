/*
 * Paging request naming a companycode and an hscode, with page and pagelen integers.
 */
package com.fennovia.android.bean

class CompanyGoodsCodePageParam(
    val companycode: String,
    val hscode: String,
    val page: Int,
    val pagelen: Int
)
