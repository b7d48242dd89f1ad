/*
 * Bundles company, hscode, country and status filters with page and pagelen into one immutable
 * object, with every field required and non-null.
 */
package com.fennovia.android.bean

class CompanyGoodsCountryPageRequestParam(val companycode: String,         //公司内码
                                          val hscode: String,              //商品代码
                                          val country: String,             //国家代码
                                          val status: String,              //状态
                                          val page: Int,                   //页码数
                                          val pagelen: Int                 //每页记录条数
)
