/*
 * Immutable paging request: industrycode, a page number and pagelen per page.
 */
package com.fennovia.android.bean

class GetExhibitionListParam(
        val industrycode: String,
        val page: Int,
        val pagelen: Int
)
