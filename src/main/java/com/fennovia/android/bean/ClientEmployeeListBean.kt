/*
 * Response model holding a nullable list of Data rows, each a set of nullable profile and social
 * fields for one person.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class ClientEmployeeListBean : HttpResult() {
    //客户详情 联系人列表
    var datas: List<Data>? = null

    /**
     * Every field is nullable and starts as null, so code reading a row must handle any field the
     * server leaves out.
     */
    class Data {
        var contact_location: String? = null//"contact_location"
        var eid: String? = null//"eid"
        var email: String? = null//"email"
        /**
         * email_status is kept as raw text; nothing here limits it to a fixed set of values.
         */
        var email_status: String? = null//"email_status"
        var facebook: String? = null//"facebook"
        var github: String? = null//"github"
        var job_title: String? = null//"job_title"
        var mobile: String? = null//"mobile"
        var name: String? = null//"name"
        var picture: String? = null//"picture"
        var twitter: String? = null//"twitter"
    }
}
