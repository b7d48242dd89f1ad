/*
 * Page response in which datas holds one Data object that groups Modules url strings, an ImageData
 * list, plain message strings and RecommendData entries. RecommendData nests CompanyData, which
 * nests CountryData, and all fields default to null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class MainPageBeanV1 : HttpResult() {
    /**
     * Unlike the list-based beans in this package, this field holds a single object.
     */
    var datas: Data? = null


    class Data {
        var modules: Modules? = null
        var imglst: List<ImageData>? = null
        var message: List<String>? = null
        var remanddata: List<RecommendData>? = null
    }

    class Modules {
        var factoryurl: String? = null
        var china_month: String? = null
        var china_province: String? = null
        var quarantine: String? = null
    }

    class ImageData {
        var imgurl: String? = null
        var weburl: String? = null
    }

    class RecommendData {
        var companyinfo: CompanyData? = null
        var ordertext: String? = null
        var code_desc: String? = null
        var hscode: String? = null
    }

    class CompanyData {
        var photo: String? = null
        var companyname_en: String? = null
        var companyname: String? = null
        var companycode: String? = null
        var countryinfo: CountryData? = null
    }

    class CountryData {
        var name: String? = null
        var ico: String? = null
    }
}
