/*
 * Response for one product's information. HttpResult carries the common result, and datas bundles
 * the product's descriptions and counts (HsInfo), the user's purchase state (OrderInfo), follow
 * and supplier status flags, recommended companies with their salesperson, country entries and a
 * list of salespeople. Every reference and string field defaults to null and the integer ratings
 * default to 0, so each nested level needs a null check before use.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 查询产品六件信息
 */
class Goods6HomeBean : HttpResult(){
    var datas: Data?= null

    class Data{
        /**
         * 供应商接单状态
         */
        var companystatus: String? = null
        var hsinfo: HsInfo?= null
        var orderinfo: OrderInfo?= null
        /**
         * 用户是否关注
         */
        var isfollowed: String? = null
        var recomendcompany: List<RecommendCompany>?= null
        /**
         * Unlike the other lists, each element here is itself nullable, so iteration must skip
         * null entries.
         */
        var smartviewcountry: List<SmartViewCountry?>? = null
        /**
         * 超级业务员
         */
        var supesaler: List<SalesMan>? = null
    }
    class HsInfo{
        var code_desc: String? = null
        var code_desc_en: String?= null
        var importer: String?= null
        var exporter: String?= null
        /**
         * Counts arrive as nullable strings rather than numbers and need parsing before
         * arithmetic.
         */
        var companycnt: String?= null
        var countrycnt: String?= null
        var hasexhibitor: String?= null
        var imgurl: String?= null
    }
    /**
     * 订单信息
     */
    class OrderInfo{
        /**
         * 是否购买
         */
        var buyed: String?= null
        var stopdate: String?= null
    }
    /**
     * Has the same fields as Goods6RecommendBean.Data but is a separate type, so a change to one
     * does not carry over to the other.
     */
    class RecommendCompany{
        var companycode: String? = null
        var companyname: String? = null
        var companyname_en: String? = null
        var country: String? = null
        var countryico: String? = null
        var expstar = 0
        var photo: String? = null
        var remark: String? = null
        var saleinfo: SalesInfo?= null
        var star = 0
        var starmark: String?= null
    }
    class SalesInfo{
        var appuserid: String?= null
        var name: String?= null
        var photo: String?= null
        var saleid: String?= null
    }
    class SmartViewCountry{
        var code: String?= null
        var ico: String?= null
        var name: String?= null
        var tradetype: String?= null
    }
    class SalesMan{
        var photo: String?= null
        var name_cn: String?= null
        var name_en: String?= null
        var job: String?= null
        var ability_score: String?= null
        var industry: List<String>?= null
        var userid: String?= null
        var pid: String?= null
    }
}
