/*
 * Response bean listing Data entries, a type separate from DataSourceExchangeRecordBean.Data.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class ExchangeReportRecordBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {

        var code_desc: String? = null
        var hscode: String? = null
        var imgurl: String? = null

    }
}
