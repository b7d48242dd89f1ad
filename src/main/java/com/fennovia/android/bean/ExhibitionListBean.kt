/*
 * Response bean holding a nullable list of Data entries whose five fields are all nullable Strings
 * that default to null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class ExhibitionListBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var exhibition_desc: String? = null

        var hscode: String? = null

        var imgurl: String? = null
        var industry: String? = null
        var title: String? = null

    }
}
