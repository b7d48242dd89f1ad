/*
 * Models the server reply for one meeting room, extending HttpResult. datas carries the room's
 * title, status, id and time, its Creater, and a list of Member entries. Every field is nullable
 * and starts as null, so anything missing from the reply stays null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class MeetingRoomInfoBean : HttpResult() {
    var datas: Data? = null

    class Data {

        /**
         * title : 低值易耗品Version 2.0
         * status : 1
         * roomid : 141018095120455680
         * time : 1568264370
         */
        var title: String? = null
        var status: String? = null
        var creater: Creater? = null
        var roomid: String? = null
        var time: String? = null
        var members: List<Member>? = null
    }

    class Creater {
        var name: String? = null
        var pic: String? = null
        var job: String? = null
        var usrid: String? = null
        var company: String? = null
        var companycode: String? = null
        var ordervip: String? = null
        var realemployee: String? = null
        var signature: String? = null
        var superaccount: String? = null
    }

    /**
     * Member has the same ten string fields as Creater but is a separate type, so a value cannot
     * be passed from one to the other without copying each field.
     */
    class Member {
        var name: String? = null
        var pic: String? = null
        var job: String? = null
        var usrid: String? = null
        var company: String? = null
        var companycode: String? = null
        var ordervip: String? = null
        var realemployee: String? = null
        var signature: String? = null
        var superaccount: String? = null
    }
}
