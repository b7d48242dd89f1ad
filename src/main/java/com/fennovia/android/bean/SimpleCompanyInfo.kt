/*
 * Immutable pair of a non-null company code and company name.
 */
package com.fennovia.android.bean

class SimpleCompanyInfo(val companyCode: String, val companyName: String)
