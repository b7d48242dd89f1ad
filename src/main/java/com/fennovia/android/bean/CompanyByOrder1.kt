/*
 * A pair of required st and ed strings, used as bounds inside CompanyByOrder2.
 */
package com.fennovia.android.bean

class CompanyByOrder1(val st: String, val ed: String)
