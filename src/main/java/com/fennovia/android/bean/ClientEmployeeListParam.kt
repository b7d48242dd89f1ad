/*
 * Paging request keyed by an outsideid, with page number and page length.
 */
package com.fennovia.android.bean

class ClientEmployeeListParam(
    val outsideid: String,
    val page: Int,
    val pagelen: Int
)
