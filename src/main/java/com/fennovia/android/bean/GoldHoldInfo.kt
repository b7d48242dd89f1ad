/*
 * Response holding the account balance plus several function permission flags, each a nullable
 * string.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 查询余额及功能权限
 */
class GoldHoldInfo : HttpResult() {
    var datas: Data? = null

    class Data {
        var balance = 0
        var shareapp: String? = null
        var authen: String? = null
        var adminauthen: String? = null
        var sendmessage : String? = null
    }
}
