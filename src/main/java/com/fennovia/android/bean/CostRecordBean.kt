/*
 * Response body for cost records, extending HttpResult with an optional list of Data entries that
 * nest user, payer, company, country and goods objects.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class CostRecordBean : HttpResult() {
    /**
     * A null value means no list was set, which differs from an empty list, so callers must handle
     * both.
     */
    var datas: List<Data>? = null

    class Data {
        /**
         * Scalar fields default to empty strings rather than null, while nested objects stay
         * nullable.
         */
        var orderid: String = ""                  //订单单号
        var datatype: String = ""                 //购买类型
        var userinfo: PayUser? = null             //发起购买的用户信息
        var payuserinfo: PayUser? = null          //付款人用户信息
        var code_desc: String = ""                //商品描述
        var hscode: String = ""                   //商品代码
        var country: String = ""                  //国家
        var companyinfo: CompanyInfo? = null      //被购买客户公司信息
        var companycode: String = ""              //内码
        var refund: String = ""                   //退款标记
        var countryinfo: CountryInfo? = null      //商品国家详情
        var hsinfo: GoodsInfo? = null             //商品详情

        var userid: String = ""
        var paycompanycode: String = ""
        /**
         * amount and time are held as Strings, not parsed numbers or dates.
         */
        var amount: String = ""
        var time: String = ""
    }

    class CountryInfo {
        var ico: String = ""
        var name_chn: String = ""
        var name: String = ""
    }

    class GoodsInfo {
        var code_desc: String = ""
        var code_desc_en: String = ""
        var imgurl: String = ""
    }

    /**
     * Inside CostRecordBean this nested type shadows the top-level bean CompanyInfo, so
     * Data.companyinfo uses this smaller shape with its own nested CountryInfo.
     */
    class CompanyInfo {
        var countryinfo: CountryInfo? = null
        var photo: String = ""
        var company_name_gov: String = ""
        var company_name_en: String = ""
    }

    class PayUser {
        var nn: String = ""
        var photo: String = ""
    }
}
