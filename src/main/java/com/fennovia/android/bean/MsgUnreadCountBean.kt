/*
 * Holds unread counters from the server. Five counters are Int and default to 0, while
 * newfriendtag is a nullable String.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class MsgUnreadCountBean : HttpResult() {

    var datas: Data? = null

    class Data {
        var demandtag: Int = 0
        var hsupdatetag: Int = 0
        var newfriendtag: String? = null
        var plantag: Int = 0
        var systag: Int = 0
        var ordertag: Int = 0
    }
}
