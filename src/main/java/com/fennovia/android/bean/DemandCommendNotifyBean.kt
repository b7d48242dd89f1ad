/*
 * Response bean for a list of notification messages about demands. Each Data message carries its
 * sender UserInfo, FileInfo attachments and a LastNode. LastNode repeats the same UserInfo and
 * FileInfo types one level down, so code that reads senders or files can handle both levels the
 * same way.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class DemandCommendNotifyBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var msgid: String? = null
        var msgtype: String? = null
        var demandid: String? = null
        var demandtype: String? = null
        var body: String? = null
        /**
         * isread is text, not a Boolean, so callers compare its string value.
         */
        var isread: String? = null
        var lastnode: LastNode? = null
        var time: String? = null
        var userinfo: UserInfo? = null
        var attachment: List<FileInfo>? = null

    }

    class UserInfo {
        var userid: String? = null
        var name: String? = null
        var subtitle: String? = null
        var photo: String? = null
        var usertype: String? = null
    }

    class FileInfo {
        var url: String? = null
        var filename: String? = null
        var filetype: String? = null
    }

    class LastNode {
        var content: String? = null
        var userinfo: UserInfo? = null
        var attachment: List<FileInfo>? = null
    }

}
