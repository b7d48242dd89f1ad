/*
 * Immutable pair of required company code and hscode strings, fixed at construction.
 */
package com.fennovia.android.bean

class CompanyGoodsCodeParam(val companycode: String,            //公司内码
                            val hscode: String                  //商品代码
)
