/*
 * Request with a companycode plus page and pagelen integers for paging.
 */
package com.fennovia.android.bean

class CompanyCodeParam2(
    val companycode: String,
    val page: Int,
    val pagelen: Int
)
