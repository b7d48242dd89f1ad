/*
 * Immutable page and pagelen pair; the code applies no range check to either.
 */
package com.fennovia.android.bean

class RequestPageParam(
    val page: Int,
    val pagelen: Int,
)
