/*
 * Integer bounds where both st and ed are nullable, so either one may be null.
 */
package com.fennovia.android.bean

class CompanyByOrder3(
    val st: Int?,
    val ed: Int?
)
