/*
 * Response whose datas list pairs each ordertext string with a CompanyInfo, which in turn nests a
 * CountryInfo. Every level is nullable, so readers must null-check each hop.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class LastOrderCompanyBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var companyinfo: CompanyInfo? = null
        var ordertext: String? = null
    }

    class CompanyInfo {
        var companycode: String? = null
        var companyname: String? = null
        var companyname_en: String? = null
        var photo: String? = null
        var countryinfo: CountryInfo? = null
    }

    class CountryInfo {
        var ico: String? = null
        var name: String? = null
    }
}
