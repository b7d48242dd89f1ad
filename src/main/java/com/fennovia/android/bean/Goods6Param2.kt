package com.fennovia.android.bean

/**
 * 查看更多供应商或买家
 */
class Goods6Param2(val hscode: String, val tradetype: String, val country: String)
