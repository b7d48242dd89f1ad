/*
 * Plain holder for one demand record, used as a list element by DemandBean and as the single
 * payload of DemandDataBean; every field is nullable and starts as null.
 */
package com.fennovia.android.bean

class DemandData {
    var timestr: String? = null

    var userinfo: CreateDemandUserInfo? = null
    var title: String? = null
    var deadline: String? = null
    var remark: String? = null
    var demandid: String? = null

    /**
     * Price and count values are Strings, so callers must parse them before doing arithmetic.
     */
    var price: String? = null
    var currencyunit: String? = null
    var unit: String? = null
    var hslist: List<String>? = null
    var piclist: List<String>? = null
    var plan_pic: String? = null
    var reviewcnt: String? = null
    var datestr: String? = null

    var userid: String? = null

    var data_type: String? = null

    var hscode: String? = null

    var itype: String? = null

    var companytype: String? = null

    var companyinfo: CompanyInfo? = null
}
