/*
 * Response bean wrapping a nullable list of DemandData records.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class DemandBean : HttpResult() {

    var datas: List<DemandData>? = null

}
