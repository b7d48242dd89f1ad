/*
 * Response bean carrying a single nullable DemandData record.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class DemandDataBean : HttpResult() {

    var datas: DemandData? = null

}
