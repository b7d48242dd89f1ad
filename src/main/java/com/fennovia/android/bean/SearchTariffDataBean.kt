/*
 * HttpResult subclass whose Data carries two nullable lists of SearchGoods10 records, firstlevel
 * and secondlevel.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SearchTariffDataBean : HttpResult() {
    var datas: Data? = null

    class Data {
        var firstlevel: List<SearchGoods10>? = null
        var secondlevel: List<SearchGoods10>? = null
    }
}
