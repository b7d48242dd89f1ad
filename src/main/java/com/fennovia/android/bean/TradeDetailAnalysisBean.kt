/*
 * Response model extending HttpResult. Its nullable Data groups a GoodsInfo record, several string
 * values and a maxpartner entry, and every field in the nested classes is nullable and defaults to
 * null.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 防止混淆, 注意同时在混淆规则中添加
 */
class TradeDetailAnalysisBean : HttpResult() {
    var datas: Data? = null

    class Data {
        var hscodeinfo: GoodsInfo? = null
        /**
         * Year, month and amount values are kept as strings, so callers parse them before any
         * arithmetic.
         */
        var lastyear: String? = null
        var lastmonth: String? = null
        var tradevalue: String? = null
        var snvalue: String? = null
        var tradevol: String? = null
        var startyear: String? = null
        var maxpartner: TargetMarketRaidersBean.MaxPartner? = null
    }

    class GoodsInfo {
        var hs: String? = null
        var code_desc: String? = null
        var unit: String? = null
    }

    class MaxPartner {
        var value: String? = null
        var countryinfo: CountryInfo? = null
    }

    class CountryInfo {
        var code: String? = null
        var name_chn: String? = null
        var name_en: String? = null
        var ico: String? = null
    }
}
