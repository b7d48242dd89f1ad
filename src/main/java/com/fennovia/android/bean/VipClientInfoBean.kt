/*
 * Extends HttpResult with one optional Data record that nests four detail objects: CompanyInfo,
 * ConfirmInfo, SalesmanInfo and GoodsInfo. Each nested object is nullable on its own, so reading a
 * value such as the salesman's name needs checks on datas, then saleinfo, then the field.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class VipClientInfoBean : HttpResult() {
    var datas: Data? = null

    class Data {
        var becollected: String? = null
        var companycode: String? = null
        var companyinfo: CompanyInfo? = null
        var companytype: String? = null
        var confirm: ConfirmInfo? = null
        var followstate: String? = null
        var hasorder: String? = null
        var hscode: String? = null
        /**
         * Typed as GoodsInfo even though the field is named hsinfo.
         */
        var hsinfo: GoodsInfo? = null
        var isleader: String? = null
        var orderid: String? = null
        var saleinfo: SalesmanInfo? = null
        var status: String? = null
        /**
         * totalcnt is a String here, while VipGoods6AllClientBean keeps its totalcnt as an Int at
         * the top level.
         */
        var totalcnt: String? = null
    }

    class CompanyInfo {
        var company_en: String? = null
        var companycode: String? = null
        var companyname: String? = null
        var country: String? = null
        var countryico: String? = null
        /**
         * expstar and impstar are Ints starting at 0, the only non-null fields in this file.
         */
        var expstar = 0
        var impstar = 0
        var industry: String? = null
        var outsideid: String? = null
        var pic: String? = null
        var starmark: String? = null
    }

    class ConfirmInfo {
        var optype: String? = null
        var remark: String? = null
        var time: String? = null
        var userid: String? = null
        var username: String? = null
    }

    class SalesmanInfo {
        var appuserid: String? = null
        var job: String? = null
        var pic: String? = null
        var remark: String? = null
        var score: String? = null
        var userid: String? = null
        var username: String? = null
        var username_en: String? = null
    }

    class GoodsInfo {
        var code_desc: String? = null
        var hscode: String? = null
        var pic: String? = null
    }
}
