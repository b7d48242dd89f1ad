/*
 * Request body that saves billing details for the company named by companycode.
 */
package com.fennovia.android.bean

class BillingInformationParam(
    val companycode: String,
    val bill_title: String,
    val rate_no: String,
    val bankname: String,
    val card_no: String,
    val tel_no: String,
    val address: String,
)
