/*
 * HttpResult subtype whose datas holds one Data block: a SalesmanInfo profile plus lists of
 * DemandData, CompanyInfo and GoodsInfo. Every field is a mutable nullable var that defaults to
 * null, so readers must handle a missing value at each level of the nesting. CompanyInfo and
 * GoodsInfo are also reused as list elements by SalesmanClientDataBean and SalesmanGoods6DataBean,
 * so a change here affects those beans too.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SalesmanInfoBean : HttpResult() {
    var datas: Data? = null

    class Data {
        var saleinfo: SalesmanInfo? = null
        var demandlst: List<DemandData>? = null
        var companylst: List<CompanyInfo>? = null
        var hscodelst: List<GoodsInfo>? = null
    }

    class SalesmanInfo {
        var userid: String? = null
        var appuserid: String? = null
        var username: String? = null
        var username_en: String? = null
        var remark: String? = null
        var pic: String? = null
        var job: String? = null
        /**
         * country_list holds structured CountryInfo entries, while country below is a separate
         * plain string.
         */
        var country_list: List<CountryInfo>? = null

        var country: String? = null
        var score: String? = null
        var tag: List<String>? = null
    }

    class CountryInfo {
        var code: String? = null
        var name_chn: String? = null
        var ico: String? = null
        var status: String? = null
    }

    class CompanyInfo {
        var companycode: String? = null
        var companyname: String? = null
        var secondname: String? = null
        var country: String? = null
        var countryico: String? = null
        var pic: String? = null
    }

    class GoodsInfo {
        var hscode: String? = null
        var code_desc: String? = null
        var code_desc_en: String? = null
        var imgurl: String? = null
    }
}
