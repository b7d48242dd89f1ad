/*
 * Immutable search values: company code, hscode and searchtype strings plus page and pagelen Ints,
 * all required at construction with no defaults.
 */
package com.fennovia.android.bean

class CompanyGoodsSearchPageRequestParam(val companycode: String,             //公司内码
                                         val hscode: String,                  //商品代码
                                         val searchtype: String,              //搜索类型
                                         val page: Int,                       //页码数
                                         val pagelen: Int                     //每页记录条数
)
