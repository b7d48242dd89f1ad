/*
 * Request parameters holding a single required companycode string.
 */
package com.fennovia.android.bean

class CompanyCodeParam(val companycode: String)
