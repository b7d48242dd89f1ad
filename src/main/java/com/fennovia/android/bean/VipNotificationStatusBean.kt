/*
 * Holds one product count under datas, which defaults to zero.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 通知列表  未读  已读  判断
 */
class VipNotificationStatusBean : HttpResult() {
    class Data {
        var productcnt = 0
    }

    var datas: Data? = null
}
