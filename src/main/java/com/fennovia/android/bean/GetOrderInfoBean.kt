/*
 * Models a single order's detail: datas holds the price Ints, the userid and the payer company
 * code, plus grouped records for order state, data description, refund and handling. DataInfo
 * describes what was ordered and reaches the goods through hsinfo and a company through
 * companyinfo. Most properties start as null or 0, but DataInfo.companycode and the strings in
 * CompanyInfo start empty, so the check for a missing value differs by field.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class GetOrderInfoBean : HttpResult() {
    var datas: Data ?= null

    class Data {
        var order_price: Int = 0
        var data_desc: DataDesc ?= null
        var userid: String ?= null
        var paycompanycode: String ?= null
        var refundinfo: RefundInfo ?= null
        var pay_price: Int = 0
        var favourable_price: Int = 0
        var orderinfo: OrderInfo ?= null
        var userinfo: UserInfo ?= null
        var datainfo: DataInfo ?= null
        var handinfo: HandInfo ?= null
    }

    class UserInfo {
        var name: String ? = null
    }

    class GoodsInfo {
        var imgurl: String ? = null
        var code_desc: String ? = null
        var code_desc_en: String ? = null
    }

    class CountryInfo {
        var ico: String ? = null
        var name_chn: String ? = null
    }

    class DataInfo {
        var ordertitle: String ? = null
        var ordertype: String ? = null
        var countrycode: String ? = null
        var countryinfo: CountryInfo ? = null
        var hscode: String ? = null
        var hsinfo: GoodsInfo ? = null
        var companycode: String = ""
        /**
         * Typed as GetOrderListBean.CompanyInfo, not the CompanyInfo declared in this class, so
         * callers read it through that other class.
         */
        var companyinfo: GetOrderListBean.CompanyInfo ? = null
    }

    /**
     * Its countryinfo is likewise GetOrderListBean.CountryInfo, not the CountryInfo declared
     * above.
     */
    class CompanyInfo {
        var countryinfo: GetOrderListBean.CountryInfo ? = null
        var photo: String = ""
        var companyname: String = ""
        var companyname_en: String = ""
    }

    class OrderInfo {
        var orderno: String ? = null
        var orderstate: String ? = null
        var ordertime: String ? = null
        var paytime: String ? = null
    }

    class DataDesc {
        var month: String ? = null
        var company_count: String ? = null
        var year: String ? = null
        var order_count: String ? = null
        var order_rtime: String ? = null
    }

    class HandInfo {
        var handstate: String ? = null
        var handtime: String ? = null
    }

    class RefundInfo {
        var remark: String ? = null
        var amount: Int = 0
        var time: String ? = null
    }
}
