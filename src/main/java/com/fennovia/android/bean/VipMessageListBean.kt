/*
 * Holds a message list under datas. Each Data row nests a sender UserInfo, an optional InData and
 * attachment FileInfo lists. Its LastNode repeats the same sender, content and attachment shape.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class VipMessageListBean : HttpResult() {
    class LastNode {
        var userinfo: UserInfo? = null
        var content: String? = null
        /**
         * Uses the same FileInfo type as Data.attachment.
         */
        var attachment: List<FileInfo>? = null
    }

    class InData {
        var country: String? = null
        var partnername: String? = null
        var partnercode: String? = null
    }

    class UserInfo {
        var userid: String? = null
        var subtitle: String? = null
        var usertype: String? = null
        var name: String? = null
        var photo: String? = null
    }

    class FileInfo {
        var url: String? = null
        var filetype: String? = null
        var filename: String? = null
    }

    class Data {
        var msgid: String? = null
        var userinfo: UserInfo? = null
        var msgtype: String? = null
        var isread: String? = null
        var time: String? = null
        var hscode: String? = null
        var indata: InData? = null
        var body: String? = null
        var reviewid: String? = null
        var lastnode: LastNode? = null
        var attachment: List<FileInfo>? = null
    }

    /**
     * Null when unset, which is distinct from an empty list, so both cases need handling.
     */
    var datas: List<Data>? = null
}
