/*
 * Response carrying the order number of a newly added order.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class AddOrderBean : HttpResult() {

    var datas: Data? = null

    class Data {
        var orderno: String = ""
    }
}
