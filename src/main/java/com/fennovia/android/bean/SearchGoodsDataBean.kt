/*
 * HttpResult subtype grouping hits into three levels: SearchGoods6 first, SearchGoods10 second and
 * third, each list nullable.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class SearchGoodsDataBean : HttpResult() {
    var datas: Data? = null
    class Data {
        var firstlevel: List<SearchGoods6>? = null
        var secondlevel: List<SearchGoods10>? = null
        var thirdlevel: List<SearchGoods10>? = null
    }
}
