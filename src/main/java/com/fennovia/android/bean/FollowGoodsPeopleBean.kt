/*
 * Holds a list of People in datas next to an Int totalcnt. Nothing in the class ties totalcnt to
 * the list's size.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class FollowGoodsPeopleBean : HttpResult() {
    var datas: List<People> ?= null
    var totalcnt: Int = 0

    class People {
        var realemployee: String ?= null
        var isfriend: String ?= null
        var signature: String ?= null
        var photo: String ?= null
        /**
         * This is a nested Remark object rather than text; the text is in that object's own remark
         * field, beside business and hscode.
         */
        var remark: Remark ?= null
        var job: String ?= null
        var companyname: String ?= null
        var itype: String ?= null
        var name: String ?= null
        var usrid: String ?= null
        var countryico: String ?= null
    }

    class Remark {
        var business: String ?= null
        var remark: String ?= null
        var hscode: String ?= null
    }
}
