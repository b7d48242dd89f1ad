/*
 * Request parameters: an integer amount, an hscode and a paytype, all required.
 */
package com.fennovia.android.bean

class BuyExhibitorTicketParam(
    val amount: Int,
    val hscode: String,
    val paytype: String
)
