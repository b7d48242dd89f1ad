/*
 * Immutable holder of companycode, hscode, partnercode and a state string, all required.
 */
package com.fennovia.android.bean

class SetFollowStateParam(
    val companycode: String,
    val hscode: String,
    val partnercode: String,
    val state: String,
)
