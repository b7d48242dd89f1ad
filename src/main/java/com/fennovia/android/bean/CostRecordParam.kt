/*
 * Immutable paged query for cost records: company code and itype filters, plus the page number and
 * pagelen.
 */
package com.fennovia.android.bean

class CostRecordParam(val companycode: String,                //企业内码
                      val itype: String,                      //类型
                      val page: Int,                          //页码
                      val pagelen: Int                        //每页内容条数
)
