package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * A client's delivery note for one goods (TradeApi getcompanydelivery), as one text.
 */
class CompanyDeliveryBean : HttpResult() {
    var datas: Data? = null

    class Data {
        var text: String? = null
    }
}
