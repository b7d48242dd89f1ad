package com.fennovia.android.bean

/**
 * 查询推荐公司
 */
class Goods6Param3(val hscode: String, val tradetype: String, val reqtype: String)
