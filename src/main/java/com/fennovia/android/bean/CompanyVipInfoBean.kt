/*
 * Response model extending HttpResult whose nullable datas nests one CompanyInfo record and a list
 * of Goods6Info records. Every field is a nullable var defaulting to null, so keys missing from a
 * response leave the matching property null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 防止混淆, 注意同时在混淆规则中添加
 */
class CompanyVipInfoBean : HttpResult() {
    var datas: Data? = null

    class Data {
        var companyinfo: CompanyInfo? = null
        /**
         * Null rather than an empty list when unset, so callers must check it before iterating.
         */
        var hscodelst: List<Goods6Info>? = null
    }

    class CompanyInfo {
        var companycode: String? = null
        var companyname: String? = null
        var pic: String? = null
        var companyname_en: String? = null
    }

    class Goods6Info {
        var hscode: String? = null
        var u1cn: String? = null
        var stopdate: String? = null
        var imgurl: String? = null
        var notifytag: String? = null
        var code_desc: String? = null
        var code_desc_en: String? = null
        var servicetype: String? = null
    }
}
