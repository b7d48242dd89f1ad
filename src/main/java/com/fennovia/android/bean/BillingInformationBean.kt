/*
 * Response carrying a company's billing details, such as title, rate number, bank, card, phone and
 * address, as nullable strings in one data object.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class BillingInformationBean : HttpResult() {

    var datas: Data? = null

    class Data {
        var address: String? = null
        var bankname: String? = null
        var bill_title: String? = null
        var card_no: String? = null
        var rate_no: String? = null
        var tel_no: String? = null
    }
}
