package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * Messages of a company VIP goods. msgtype picks what indata holds: "0" a found client, "1"/"2" a
 * mail table, "3" a reply to a comment, "4" a new comment.
 */
class CompanyVipGoods6MessageBean : HttpResult() {
    var datas: List<Data>? = null

    class UserInfo {
        var userid: String? = null
        var name: String? = null
        var photo: String? = null
        // "1" marks a salesman.
        var usertype: String? = null
    }

    /**
     * The comment replied to (msgtype "3").
     */
    class LastNode {
        var username: String? = null
        var content: String? = null
    }

    class InData {
        var partnercode: String? = null
        var partnername: String? = null
        var country: String? = null
        // mail count and unanswered count of the client (msgtype "0")
        var totalcnt: Int? = null
        var undone: Int? = null
        var mailid: String? = null
        var title: String? = null
        var datetime: String? = null
        var lastnode: LastNode? = null
    }

    /**
     * isread is "0" for unread and "1" for read; it is set to "1" locally once marked read.
     */
    class Data {
        var msgid: String? = null
        var msgtype: String? = null
        var isread: String? = null
        var body: String? = null
        var time: String? = null
        var userinfo: UserInfo? = null
        var indata: InData? = null
    }
}
