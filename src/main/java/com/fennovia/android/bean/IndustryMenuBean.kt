/*
 * Response type extending HttpResult whose datas field is a nullable list of IndustryData.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class IndustryMenuBean : HttpResult() {
    var datas: List<IndustryData>? = null
}
