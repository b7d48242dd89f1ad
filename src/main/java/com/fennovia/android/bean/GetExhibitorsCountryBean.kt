/*
 * Holds a nullable list of countries; each entry's code, ico and name start as null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class GetExhibitorsCountryBean : HttpResult() {
    var datas: List<Data> ?= null

    class Data {
        var code: String ?= null
        var ico: String ?= null
        var name: String ?= null
    }
}
