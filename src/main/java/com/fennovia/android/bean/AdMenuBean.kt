package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * The goods categories of the recommended-goods screen (TradeApi getadmenu).
 */
class AdMenuBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var code: String? = null
        var name: String? = null
    }
}
