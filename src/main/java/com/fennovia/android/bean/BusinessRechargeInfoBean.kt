/*
 * Response with the company, bank and contact details used for a business recharge, each a
 * nullable string in one data object.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class BusinessRechargeInfoBean : HttpResult() {

    var datas: Data? = null

    class Data {
        var address: String? = null
        var bankname: String? = null
        var bankno: String? = null
        var companyname: String? = null
        var rateno: String? = null
        var tel: String? = null
    }
}
