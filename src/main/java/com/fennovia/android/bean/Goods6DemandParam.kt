package com.fennovia.android.bean

/**
 * 查询需求订单
 */
class Goods6DemandParam(val hscode: String, val tradetype: String, val searchtype: String, val page: Int, val pagelen: Int)
