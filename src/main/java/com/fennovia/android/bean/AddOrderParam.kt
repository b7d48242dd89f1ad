/*
 * Request body for adding an order for an hscode, country and company at an integer price.
 */
package com.fennovia.android.bean

class AddOrderParam(
    val ordertype: String,
    val hscode: String,
    val countrycode: String,
    val companycode: String,
    val orderprice: Int,
)
