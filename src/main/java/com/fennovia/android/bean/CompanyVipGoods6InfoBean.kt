package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * A company VIP goods: its team, its salesman, its clients and whether new messages wait.
 */
class CompanyVipGoods6InfoBean : HttpResult() {
    var datas: Data? = null

    /**
     * notifytag "1" means there are new messages.
     */
    class Data {
        var team: List<TeamInfo>? = null
        var salemaninfo: SalesManInfo? = null
        var customs: List<Custom>? = null
        var notifytag: String? = null
    }

    /**
     * A team member. realemployee "1" is certified; itype "1" is the person in charge. pic is
     * returned as sent; callers resolve it.
     */
    class TeamInfo {
        var usrid: String? = null
        var name: String? = null
        var pic: String? = null
        var job: String? = null
        var realemployee: String? = null
        var itype: String? = null
    }

    /**
     * The salesman serving the goods. appuserid is the chat id; userid opens the salesman page.
     */
    class SalesManInfo {
        var userid: String? = null
        var appuserid: String? = null
        var pic: String? = null
        var username: String? = null
        var username_en: String? = null
        var job: String? = null
        var score: String? = null
        var tag: List<String>? = null
    }

    /**
     * A client: totalcnt mails sent, undone of them unanswered. status "1" means service stopped.
     */
    class Custom {
        var companycode: String? = null
        var companyname: String? = null
        var country: String? = null
        var totalcnt = 0
        var undone = 0
        var status: String? = null
    }
}
