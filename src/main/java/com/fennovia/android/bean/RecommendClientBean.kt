/*
 * Holds a list of recommended-client records, each a flat Data object of nullable strings plus two
 * Ints, leveltag and star, which start at 0.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class RecommendClientBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var tradetype: String? = null
        var company: String? = null
        var company_en: String? = null
        var remark: String? = null
        var country: String? = null

        /**
         * 最近联系
         */
        var lastdate: String? = null

        /**
         * 更换供应商
         */
        var orderstatus: String? = null
        var countryico: String? = null
        /**
         * starmark is a nullable String kept apart from the Int star below.
         */
        var starmark: String? = null


        var pic: String? = null
        //TYPE_HOT=2     1: 变化  2::新客HOT
        var leveltag: Int = 0
        var companycode: String? = null
        var star: Int = 0
        var countrycode: String? = null
        /**
         * traderate is stored as text, so any numeric use needs parsing by the caller.
         */
        var traderate: String? = null

        var industry: String? = null

    }
}
