/*
 * Paging request: a searchtype plus page number and page length, all required.
 */
package com.fennovia.android.bean

class BuyDataServiceParam(
    val searchtype: String,
    val page: Int,
    val pagelen: Int
)
