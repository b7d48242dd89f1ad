/*
 * Response bean holding a nullable list of IndustryData entries.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class DemandMenuBean : HttpResult() {

    var datas: List<IndustryData>? = null

}
