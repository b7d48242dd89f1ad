/*
 * Models a price reply. price and payprice are Int and default to 0, and realemployee is a
 * non-null String that defaults to empty.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class OrderPriceBean : HttpResult() {
    /**
     * datas : {"price":800,"payprice":800}
     */
    var datas: Data? = null

    class Data {
        /**
         * price : 800
         * payprice : 800
         */
        var price: Int = 0
        var payprice: Int = 0
        var realemployee: String = ""
    }
}
