/*
 * Six required immutable strings: source country, hscode, ordertype, tradetype, countrytype and
 * keyword, with no paging fields, unlike the paged parameters.
 */
package com.fennovia.android.bean

class CountryFromOrderParam(val country: String,                //来源国家
                            val hscode: String,                 //商品代码
                            val ordertype: String,              //询价类型
                            val tradetype: String,              //进出口类型
                            val countrytype: String,            //分类
                            val keyword: String                 //关键词
)
