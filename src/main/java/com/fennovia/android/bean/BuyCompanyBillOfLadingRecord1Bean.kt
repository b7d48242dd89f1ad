/*
 * Response listing companies from bill-of-lading purchase records, each with codes, names, a photo
 * and a nested CountryInfo.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class BuyCompanyBillOfLadingRecord1Bean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var company_name_en: String? = null
        var companycode: String? = null
        var companyname: String? = null
        var countryinfo: CountryInfo? = null
        var photo: String? = null
    }

    /**
     * Country details held by each Data entry: code, ico, name_chn and name_en, all nullable
     * strings.
     */
    class CountryInfo {
        var code: String? = null
        var ico: String? = null
        var name_chn: String? = null
        var name_en: String? = null
    }
}
