/*
 * Immutable pair of country and hscode strings, set at construction.
 */
package com.fennovia.android.bean

class GetDetailGoodsParam(
        val country: String,
        val hscode: String
)
