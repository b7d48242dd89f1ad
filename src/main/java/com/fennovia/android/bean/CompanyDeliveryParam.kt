/*
 * Request parameters holding two required strings, a partnercode and an hscode.
 */
package com.fennovia.android.bean

class CompanyDeliveryParam(
    val partnercode: String,
    val hscode: String,
)
