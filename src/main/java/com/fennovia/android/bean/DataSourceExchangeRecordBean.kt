/*
 * Response bean with a nullable list of Data entries, each holding three nullable Strings.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class DataSourceExchangeRecordBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {

        var code_desc: String? = null
        var hscode: String? = null
        var imgurl: String? = null

    }
}
