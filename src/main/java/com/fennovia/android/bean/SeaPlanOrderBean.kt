/*
 * Holds a list of order entries, where each Data carries price, status and hscode along with
 * nested goods and company objects. These nested classes match the ones in OrderInfoBean but are
 * separate types, and this CompanyInfo adds starmark, so the two copies have to be edited
 * separately.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 类描述: 海关订单数据实体
 */
class SeaPlanOrderBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var orderid: String? = null
        /**
         * A non-null Int defaulting to 0, so an absent price reads as zero.
         */
        var price: Int = 0
        var context: String? = null
        var status: String? = null
        var time: String? = null
        var hscode: String? = null
        var hasdelivery: String? = null
        var hsinfo: Goods6Info? = null
        var companyinfo: CompanyInfo? = null
    }

    class CompanyInfo {
        var companyname: String? = null
        var countryico: String? = null
        var country: String? = null
        var company_en: String? = null
        var companycode: String? = null
        var pic: String? = null
        var starmark: String? = null
        var industry: String? = null
        /**
         * Both star counts default to 0 when they are not set.
         */
        var expstar: Int = 0
        var impstar: Int = 0
        var price: String? = null
    }

    class Goods6Info {
        var imgurl: String? = null
        var code: String? = null
        var code_desc: String? = null
    }

}
