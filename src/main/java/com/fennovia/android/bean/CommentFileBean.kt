/*
 * Response model where each Data row has an _id and a nullable list of FileInfo entries.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class CommentFileBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var _id: String? = null
        var files: List<FileInfo>? = null
    }

    /**
     * Each file entry keeps datetime, filename and url as nullable strings, with no parsing.
     */
    class FileInfo {
        var datetime: String? = null
        var filename: String? = null
        var url: String? = null
    }
}
