/*
 * Immutable set of four required strings (company code, hscode, country code and tradetype) with
 * no paging fields.
 */
package com.fennovia.android.bean

class CompanyGoodsCountryTypeRequestParam(val companycode: String,         //公司内码
                                          val hscode: String,              //商品代码
                                          val country: String,             //国家代码
                                          val tradetype: String            //进出口类型
)
