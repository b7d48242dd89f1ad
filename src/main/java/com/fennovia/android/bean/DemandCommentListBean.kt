/*
 * Response bean whose datas wraps a totalcnt string and a list of CommentDataBean.Data items.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class DemandCommentListBean : HttpResult() {


    var datas: Data? = null

    class Data {
        var totalcnt: String? = null
        var list: List<CommentDataBean.Data>? = null

    }
}
