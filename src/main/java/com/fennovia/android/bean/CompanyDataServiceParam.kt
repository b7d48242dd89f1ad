/*
 * Paging request; hscode is nullable with a default, and searchtype defaults to "0".
 */
package com.fennovia.android.bean

class CompanyDataServiceParam(
    val page: Int,
    val pagelen: Int,
    val hscode: String? = "",

    val searchtype: String = "0"
)
