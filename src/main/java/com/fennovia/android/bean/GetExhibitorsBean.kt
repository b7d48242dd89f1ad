/*
 * Carries a list of exhibitor summaries in datas, with totalcnt, buyed and exhibitor_price beside
 * it. Each summary nests a PersonData and a CountryInfo. Every property is a var that starts as
 * null or 0, so an unset star count reads as 0.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

//展商列表
class GetExhibitorsBean : HttpResult() {
    var buyed: String ?= null
    var exhibitor_price: Int = 0
    var totalcnt: Int = 0
    var datas: List<Data> ?= null

    class Data {
        var companycode: String ? = null
        var companyname: String ? = null
        var companyname_en: String ? = null
        var countryinfo: CountryInfo ? = null
        var expstar: Int = 0
        var impstar: Int = 0
        var person: PersonData?= null
        var photo: String ? = null
        var remark: String? = null
    }

    class PersonData {
        var name: String ?= null
        var tel: String ?= null
    }

    class CountryInfo {
        var code: String ? = null
        var ico: String ? = null
        var name: String ? = null
    }
}
