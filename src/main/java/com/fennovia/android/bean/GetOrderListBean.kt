/*
 * Holds an order-list response: HttpResult carries the common result, and datas lists entries that
 * each join the order's descriptive DataInfo, its OrderInfo and an integer pay_price. Nested
 * objects start as null and text fields start empty, so readers must null-check each nested level
 * before reading text.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class GetOrderListBean : HttpResult(){
    var datas: List<Data>?= null

    class Data{
        var datainfo: DataInfo?= null
        var orderinfo: OrderInfo?= null
        var pay_price= 0
    }
    class DataInfo{
        /**
         * This is the nested GoodsInfo declared below, not the package-level GoodsInfo class.
         */
        var hsinfo: GoodsInfo?= null
        var companyinfo: CompanyInfo?= null
        var countryinfo: CountryInfo?= null
        var ordertitle = ""
        var ordertype = ""
        var hscode = ""
        var countrycode = ""
        var companycode = ""
    }
    class GoodsInfo{
        var code_desc = ""
        var code_desc_en = ""
        var imgurl = ""
    }
    class CountryInfo{
        var name_chn = ""
        var ico = ""
    }
    class CompanyInfo{
        var companyname = ""
        var companyname_en = ""
        var countryinfo: CountryInfo?= null
        var photo = ""
    }
    class OrderInfo{
        var orderno = ""
        var ordertime = ""
        var paytime = ""
        var orderstate = ""
    }

}
