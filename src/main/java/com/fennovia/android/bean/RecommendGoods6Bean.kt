/*
 * Models a server reply of recommended goods whose Data entries extend SearchGoods. datas never
 * reads as null, because its getter stores an empty ArrayList on the first null read. On read,
 * Data fields turn null into an empty string, except buyed, which stays nullable, and pic, which
 * is passed through ApiConfig on every read.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

import java.util.ArrayList

import app.api.ApiConfig

//推荐
class RecommendGoods6Bean : HttpResult() {

    /**
     * datas : [{"hscode":"","code_desc":"","exporter":"","buyed":"","score":"","countrycnt":"","importer":""}]
     */
    var datas: List<Data>? = null
        get() {
            if (field == null) {
                field = ArrayList()
            }
            return field
        }

    class Data : SearchGoods() {
        /**
         * hscode :
         * code_desc :
         * exporter :
         * buyed :
         * score :
         * countrycnt :
         * importer :
         */
        var hscode: String? = null
            get() = if (field == null) "" else field
        var code_desc: String? = null
            get() = if (field == null) "" else field
        var exporter: String? = null
            get() = if (field == null) "" else field
        var buyed: String? = null
        /**
         * Each read passes the stored value through ApiConfig.resolveApiUrl, so callers never see
         * the raw field.
         */
        var pic: String? = null
            get() = ApiConfig.resolveApiUrl(field)
        var score: String? = null
            get() = if (field == null) "" else field
        var countrycnt: String? = null
            get() = if (field == null) "" else field
        var importer: String? = null
            get() = if (field == null) "" else field

        /**
         * goodsCode returns hscode. The hscode getter already maps null to an empty string, so the
         * !! cannot throw, and a missing code yields an empty string.
         */
        override val goodsCode: String
            get() = hscode!!

    }
}
