/*
 * Holds a buyer demand list as a nullable list of Data entries, whose fields are all nullable
 * strings starting at null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 类描述: 挖掘客户 - 采购商需求列表Bean
 */
class ExcavateClientDemandListBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var id: String? = null
        var title: String? = null
        var tradetype: String? = null
        var imgurl: String? = null
        var hscode: String? = null
    }

}
