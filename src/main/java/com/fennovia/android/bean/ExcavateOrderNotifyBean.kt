/*
 * Holds a notification list as a nullable list of Data records, where each record can nest an
 * InData object with company details. Every field starts as null, so a caller must null-check a
 * record and its indata before reading company fields.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 类描述: 挖掘客户 - 通知列表 对应实体
 */
class ExcavateOrderNotifyBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var msgid: String? = null
        var msgtype: String? = null
        /**
         * Nested company details for this record, stored as a separate InData object; they stay
         * null when absent.
         */
        var indata: InData? = null
        var orderstatus: String? = null
        var isread: String? = null
        var body: String? = null
        var orderid: String? = null
        var time: String? = null
        var hscode: String? = null
    }

    class InData {
        var companyname: String? = null
        var company_en: String? = null
        var countryico: String? = null
        var country: String? = null
        var companycode: String? = null
        var pic: String? = null
        var starmark: String? = null
    }

}
