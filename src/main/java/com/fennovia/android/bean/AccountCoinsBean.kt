/*
 * Response body carrying an account's coin balance in one nested data object.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class AccountCoinsBean : HttpResult() {

    var datas: Data? = null

    class Data {
        var balance: Int = 0
    }
}
