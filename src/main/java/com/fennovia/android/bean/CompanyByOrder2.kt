/*
 * Groups four conditions; con_port takes integer bounds from CompanyByOrder3, the other three take
 * string bounds.
 */
package com.fennovia.android.bean

class CompanyByOrder2(
    val con_date: CompanyByOrder1,
    val con_company: CompanyByOrder1,
    val con_port: CompanyByOrder3,
    val con_place: CompanyByOrder1
)
