/*
 * Holds one order's details as a single Data object with nested objects for delivery, demand,
 * goods, companies and salespeople. Data refers to CompanyInfo twice, through companyinfo and
 * servicecompanyinfo, and to SalesmanInfo twice, through saleinfo and ex_saleinfo, so an edit to
 * either class changes both fields. The fields price, expstar and impstar are non-null Ints that
 * default to 0, unlike the nullable strings elsewhere.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 类描述: 订单信息Bean
 */
class OrderInfoBean : HttpResult() {

    var datas: Data? = null

    class Data {
        var orderid: String? = null
        /**
         * Defaults to 0, so a missing price cannot be told apart from an explicit zero.
         */
        var price: Int = 0
        var context: String? = null
        var status: String? = null
        var time: String? = null
        var remark: String? = null
        var deliveryinfo: DeliveryInfo? = null
        var demandinfo: DemandInfo? = null
        var title: String? = null
        var hsinfo: Goods6Info? = null
        var companyinfo: CompanyInfo? = null
        var contacttype: String? = null
        var servicecompanyinfo: CompanyInfo? = null
        var itype: String? = null
        var iturn: String? = null
        var jdtime: String? = null
        var saleinfo: SalesmanInfo? = null
        var ex_saleinfo: SalesmanInfo? = null
    }

    class CompanyInfo {
        var companyname: String? = null
        var countryico: String? = null
        var country: String? = null
        var company_en: String? = null
        var companycode: String? = null
        var pic: String? = null
        var industry: String? = null
        var expstar: Int = 0
        var impstar: Int = 0
        /**
         * A nullable string here, while Data.price is an Int.
         */
        var price: String? = null
    }

    class Goods6Info {
        var imgurl: String? = null
        var code: String? = null
        var code_desc: String? = null
    }

    class DemandInfo {
        var id: String? = null
        var title: String? = null
        var tradetype: String? = null
        var imgurl: String? = null
        var hscode: String? = null
    }

    class SalesmanInfo {
        var appuserid: String? = null
        var pic: String? = null
        var username: String? = null
    }

    class DeliveryInfo {
        var contactname: String? = null
        var job: String? = null
        var address: String? = null
        /**
         * Each contact list stays null until it is set, which is different from holding an empty
         * list.
         */
        var contactcards: List<ContactCard>? = null
        var phone: List<String>? = null
        var email: List<String>? = null
    }

    class ContactCard {
        var name: String? = null
        var uid: String? = null
        var filetype: String? = null
        var url: String? = null
        var status: String? = null
    }

}
