/*
 * HttpResult subtype whose datas list reuses SalesmanInfoBean.GoodsInfo and stays null until
 * assigned.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SalesmanGoods6DataBean : HttpResult() {
    var datas: List<SalesmanInfoBean.GoodsInfo>? = null
}
