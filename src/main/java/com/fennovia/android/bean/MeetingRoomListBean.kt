/*
 * Models a server reply listing meeting rooms. datas is a list of Data entries, each with a title,
 * room id, time and an Owner whose fields match those of the single-room Creater. All fields are
 * nullable and start as null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class MeetingRoomListBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        /**
         * title :111
         * roomid : 141029976620683264
         * time : 1568541181
         */
        var owner: Owner? = null
        var title: String? = null
        var roomid: String? = null
        var time: String? = null
    }

    class Owner {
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
