package com.fennovia.android.bean

/**
 * 过滤筛选订阅商品/或者直接订阅商品 请求参数封装
 */
class VipGoods6FilterClientParam(
    val companycode: String,
    val hscode: String,
    val companytype: String,
    val countrycode: String,
    val followstate: String,
    val stdate: String,
    val etdate: String,
    val page: Int,
    val pagelen: Int,
    // 是否精确匹配 0 否 1 是 默认都是客户端的 都是模糊匹配
    val searchtype: String = "0"
)
