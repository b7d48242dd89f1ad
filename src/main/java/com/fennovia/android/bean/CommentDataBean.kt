package com.fennovia.android.bean

import com.google.gson.annotations.SerializedName
import dream.base.http.base2.HttpResult

/**
 * One page of comments (TradeApi getcommentV2 / getexportcomment). DemandCommentListBean reuses
 * Data for demand comments.
 */
class CommentDataBean : HttpResult() {
    var datas: List<Data>? = null

    class UserInfo {
        var userid: String? = null
        var name: String? = null
        var photo: String? = null
        var job: String? = null
        // "1" marks a salesman; any other value is an ordinary user.
        var usertype: String? = null
        var subtitle: String? = null
    }

    /**
     * An attached picture or file. filetype "1" is a picture.
     */
    class FileInfo {
        var filetype: String? = null
        var filename: String? = null
        var url: String? = null

        /**
         * Same value as url: the attachment is sent and returned under the name url.
         */
        val fileurl: String?
            get() = url
    }

    /**
     * The comment this one replies to.
     */
    class LastNode {
        var userinfo: UserInfo? = null
        var content: String? = null
        var attachment: List<FileInfo>? = null
    }

    /**
     * Every field is nullable. lastnode is null for a top-level comment; touserinfo is the user
     * replied to directly.
     */
    class Data {
        var id: String? = null
        var userinfo: UserInfo? = null
        var touserinfo: UserInfo? = null
        var content: String? = null
        var attachment: List<FileInfo>? = null
        var lastnode: LastNode? = null

        // The server stand-in sends the date as "time".
        @SerializedName(value = "datetime", alternate = ["time"])
        var datetime: String? = null
    }
}
