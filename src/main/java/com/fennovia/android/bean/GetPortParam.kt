package com.fennovia.android.bean

/**
 * 查询买家供应商港口数据
 */
class GetPortParam(val country: String, val hscode: String, val ordertype: String, val tradetype: String, val porttype: String, val keyword: String, val page: Int, val pagelen: Int)
