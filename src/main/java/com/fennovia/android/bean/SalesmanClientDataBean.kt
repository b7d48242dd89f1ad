/*
 * HttpResult subtype whose datas list reuses SalesmanInfoBean.CompanyInfo and stays null until
 * assigned.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SalesmanClientDataBean : HttpResult() {
    var datas: List<SalesmanInfoBean.CompanyInfo>? = null
}
