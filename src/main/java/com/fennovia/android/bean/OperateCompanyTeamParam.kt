/*
 * Request parameters with four required strings: companycode, hscode, optype and beopuserid.
 */
package com.fennovia.android.bean

class OperateCompanyTeamParam(
        val companycode: String,
        val hscode : String,
        val optype: String,
        val beopuserid: String
)
