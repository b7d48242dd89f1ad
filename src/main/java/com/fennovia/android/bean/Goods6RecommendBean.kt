/*
 * Recommended-company list response whose entries repeat Goods6HomeBean.RecommendCompany's fields
 * with their own SalesInfo type, so the two cannot be assigned to each other.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 查询推荐公司
 */
class Goods6RecommendBean : HttpResult(){
    var datas: List<Data>?= null

    class Data{
        var companycode: String? = null
        var companyname: String? = null
        var companyname_en: String? = null
        var country: String? = null
        var countryico: String? = null
        /**
         * Star ratings are plain ints that stay 0 when absent.
         */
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
        /**
         * 头像
         */
        var photo: String?= null
        var saleid: String?= null
    }
}
