/*
 * Has the same paged shape as the country-paged parameter, but filters by emailstatus instead of
 * country and status, and all fields are immutable.
 */
package com.fennovia.android.bean

class CompanyGoodsStatusPageRequestParam(val companycode: String,          //公司内码
                                         val hscode: String,               //商品代码
                                         val emailstatus: String,          //邮件状态
                                         val page: Int,                    //页码数
                                         val pagelen: Int                  //每页记录条数
)
