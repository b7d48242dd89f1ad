/*
 * Models a company detail result built on HttpResult, with buyed and exhibitor_price at the top
 * and one nullable datas object beneath them. datas nests the company's country, report, contact
 * and demand records. ReportData holds one TradeData each for importinfo and exportinfo, so import
 * and export figures share one shape. Every property is a var that starts as null, 0 or 0f, so
 * callers must null-check each level before reading deeper.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

//公司详情信息
class ExhibitorsCompanyBean : HttpResult() {
    var buyed: String ?= null
    var exhibitor_price: Int = 0
    var datas: Data ?= null

    class Data {
        var becliamed: String ?= null//已认领

        var company: String ?= null
        /*是否认证*/
        var authencate: String ?= null
        var companycode: String ?= null
        var company_en: String ?= null
        /*证书信息*/
        var starmark: String ?= null
        var shmark: String ?= null //商户标记



        var pic: String ?= null

        var images: List<String> ?= null
        var video_url: String ?= null
        var remark: String ?= null  //企业描述
        var countryinfo: CountryInfo ?= null
        var reportdata: ReportData ?= null
        var contactdata: ContactData ?= null
        var demand: DemandData ?= null
    }

    class ReportData {
        var importinfo: TradeData ?= null
        var exportinfo: TradeData ?= null
        /*优质出口企业*/
        var exportstar: Int = 0
        /*优质进口企业*/
        var importstar: Int = 0
    }

    class TradeData {
        var order_cnt: Int = 0
        var order_amount: Float = 0f
        var order_money: Float = 0f
        var portcnt: Int = 0
        var partner_countrycnt: Int = 0
        var parter_companycnt: Int = 0
        var traderate: Float = 0F
        var lastdate: String ?= null
    }

    class ContactData {
        var name: String ?= null
        var position: String ?= null
        /*邮箱*/
        var email: String ?= null
        var tel: String ?= null
        var website: String ?= null
        var othercontact: String ?= null
        var address: String ?= null
        var product_remark: String ?= null
    }

    /**
     * This is its own type, separate from the CountryInfo classes nested in GetExhibitorsBean and
     * GetOrderInfoBean, so values cannot be passed from one to another even where the fields look
     * alike.
     */
    class CountryInfo {
        var ico: String ?= null
        var name: String ?= null
        var code: String ?= null
    }
}
