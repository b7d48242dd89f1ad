/*
 * Request parameters: a companycode, an integer amount and a paytype, all required.
 */
package com.fennovia.android.bean

class BuyContactParam(
    val companycode: String,
    val amount: Int,
    val paytype: String
)
