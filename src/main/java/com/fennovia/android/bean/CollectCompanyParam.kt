/*
 * Request parameters with four required strings: companycode, hscode, partnercode and optype.
 */
package com.fennovia.android.bean

class CollectCompanyParam(
    val companycode: String,
    val hscode: String,
    val partnercode: String,
    val optype: String
)
