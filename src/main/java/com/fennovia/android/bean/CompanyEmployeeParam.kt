/*
 * Request parameters pairing a required companycode with a required userid string.
 */
package com.fennovia.android.bean

class CompanyEmployeeParam(
    val companycode: String,
    //userid
    val userid: String
)
