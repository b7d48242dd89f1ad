/*
 * Holds a list of notification messages, each a Data record of nullable strings with an optional
 * nested GoodsInfo.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class RecommendClientNotifyBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var userid: String? = null
        var msgid: String? = null
        var body: String? = null
        var hscode: String? = null
        var time: String? = null
        var partnercode: String? = null
        var fromuserid: String? = null
        var fromusetype: String? = null
        var companycode: String? = null
        /**
         * isread is a String, not a Boolean, so read state is compared as text.
         */
        var isread: String? = null
        var hsinfo: GoodsInfo? = null
    }

    /**
     * A narrower class local to this bean, separate from MainPageBean.GoodsInfo.
     */
    class GoodsInfo {
        var hscode: String? = null
        var code_desc: String? = null
    }
}
