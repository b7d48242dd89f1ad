/*
 * Extends HttpResult with a nullable list of company Data entries; each may nest its own
 * CountryInfo holding only ico and name.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * @description 作用描述  TaskNo及其结构
 */
class TaskNoBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var companycode: String? = null
        var companyname: String? = null
        var companyname_en: String? = null
        var countryinfo: CountryInfo? = null
        var eid: String? = null
        var photo: String? = null
    }

    /**
     * Distinct from the CountryInfo classes in other beans despite sharing the name.
     */
    class CountryInfo {
        var ico: String? = null
        var name: String? = null
    }
}
