/*
 * Response bean whose payload is a nullable list of plain strings.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class DetailGoodsBean : HttpResult() {

    var datas: List<String>? = null

}
