/*
 * Read-only request parameter holder built from eight non-null constructor values, including page
 * and pagelen.
 */
package com.fennovia.android.bean

class Goods6Param4(
        val hscode: String,
        val tradetype: String,
        val country: String, //进出口方
        val star: Int, //评分
        val sorttype: String, //排序
        val page: Int,
        val pagelen: Int,
        val keyword: String
)
