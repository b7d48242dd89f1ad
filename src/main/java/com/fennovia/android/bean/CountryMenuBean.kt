package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * The countries offered as salesman filters (TradeApi getcountrymenu).
 */
class CountryMenuBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var code: String? = null
        var name: String? = null
    }
}
