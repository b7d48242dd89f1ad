/*
 * Holds a list of goods rows under datas. Each row has plain string fields that stay null when
 * unset, and stopdate is kept as text rather than a parsed date.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class VipGoods6ListBean : HttpResult() {
    class Data {
        var hscode: String? = null
        var u1cn: String? = null
        var stopdate //到期日 yyyy-mm-dd
                : String? = null
        var servicetype: String? = null
        var imgurl //BASE64 位
                : String? = null
        var tag //状态
                : String? = null
        var code_desc //中文描述
                : String? = null
        var code_desc_en //英文描述
                : String? = null
    }

    var datas: List<Data>? = null
}
