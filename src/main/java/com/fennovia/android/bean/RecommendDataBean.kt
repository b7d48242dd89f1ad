/*
 * Server reply whose nullable datas list reuses MainPageBeanV1.RecommendData entries.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class RecommendDataBean : HttpResult() {

    var datas: List<MainPageBeanV1.RecommendData>? = null
}
