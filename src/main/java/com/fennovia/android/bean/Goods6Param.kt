package com.fennovia.android.bean

/**
 * 查询产品六件信息
 */
class Goods6Param(val hscode: String)
