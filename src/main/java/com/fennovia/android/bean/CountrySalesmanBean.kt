/*
 * Response with an optional list of people, each holding nullable profile text, a nested
 * CountryInfo and a tag list.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class CountrySalesmanBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var userid: String? = null
        var username: String? = null
        var username_en: String? = null
        /**
         * score is kept as a String, not a number.
         */
        var score: String? = null
        var job: String? = null
        var pic: String? = null
        var countryinfo: CountryInfo? = null
        /**
         * May be null as well as empty.
         */
        var taglst: List<String>? = null
    }

    class CountryInfo {
        var code: String? = null
        var unit: String? = null
        var name_chn: String? = null
        var name_en: String? = null
        var ico: String? = null
    }
}
