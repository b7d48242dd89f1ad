/*
 * Response model whose nullable datas list holds CompanyGoodsItem rows on top of the HttpResult
 * fields.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class CompanyGoodsBean : HttpResult() {

    var datas: List<CompanyGoodsItem>? = null
}
