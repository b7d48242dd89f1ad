/*
 * Models a server reply of goods entries. datas never reads as null, because the first time its
 * getter finds null it stores an empty ArrayList and returns it. On read, each Data entry turns a
 * null string into an empty string for every field except buyed.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

import java.util.ArrayList

//猜你喜欢
class OptionalGoods6Bean : HttpResult() {

    /**
     * datas : [{"hscode":"85444294","code_desc":"","exporter":"5","buyed":"2","score":"","countrycnt":"1","importer":"219"}]
     */

    var datas: List<Data>? = null
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }

    class Data {
        /**
         * hscode : 85444294
         * code_desc :
         * exporter : 5
         * buyed : 2
         * score :
         * countrycnt : 1
         * importer : 219
         */

        var hscode: String? = null // 品类编码
            get() = if (field == null) "" else field
        var code_desc: String? = null // 描述
            get() = if (field == null) "" else field
        var exporter: String? = null  // 商家数
            get() = if (field == null) "" else field
        /**
         * buyed has no getter, so it is the one field here that can still read as null.
         */
        var buyed: String? = null  // 成交数
        var score: String? = null // 热度
            get() = if (field == null) "" else field
        var countrycnt: String? = null // 参与国数
            get() = if (field == null) "" else field
        var importer: String? = null // 买家数
            get() = if (field == null) "" else field
    }
}
