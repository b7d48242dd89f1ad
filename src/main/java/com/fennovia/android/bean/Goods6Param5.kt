/*
 * Same shape as Goods6Param4 plus a partner string; all nine constructor values are non-null and
 * read-only.
 */
package com.fennovia.android.bean

class Goods6Param5(
        val hscode: String,
        val tradetype: String,
        val country: String, //进出口方
        val partner: String, //国家/地区
        val star: Int, //评分
        val sorttype: String, //排序
        val page: Int,
        val pagelen: Int,
        val keyword: String
)
