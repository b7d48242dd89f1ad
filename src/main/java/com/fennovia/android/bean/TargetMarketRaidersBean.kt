/*
 * Holds a parsed target-market response: the HttpResult base gains two account fields and a datas
 * payload, whose Data nests per-country tariff rows, the top partner country, info on the queried
 * code and a list of sub-code rows.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class TargetMarketRaidersBean : HttpResult() {
    var acounttype: String? = null//	账号类型；
    var companyvip: String? = null//	公司是否VIP；
    /**
     * Every field starts null, and all amounts, rates and years stay strings, so readers must
     * null-check each level, as in datas?.maxpartner?.countryinfo?.name_en, and parse numbers
     * themselves.
     */
    var datas: Data? = null

    class Data {
        var countryrate: List<CountrySeaTariff>? = null
        var lastmonth: String? = null
        var lastyear: String? = null
        var hscodeinfo: Goods6Info? = null
        var index: String? = null//	排序
        var maxpartner: MaxPartner? = null
        var rate: String? = null//	变化率
        var snvalue: String? = null
        var startyear: String? = null
        var subhscode: List<SubHsCode>? = null
        var tradevalue: String? = null//	交易额
        var tradevol: String? = null
        var unit: String? = null//	单位
    }

    // 海运关税
    class CountrySeaTariff {
        var code_desc: String? = null//	描述
        var hs: String? = null//	hs编号
        var translate: String? = null
    }

    // 热门国家
    class MaxPartner {
        var countryinfo: CountryInfo? = null
        var value: String? = null
    }

    class CountryInfo {
        var code: String? = null
        var ico: String? = null
        var name_chn: String? = null//	国家名称
        var name_en: String? = null
    }

    class SubHsCode {
        var code_desc: String? = null//	产品描述
        var hs: String? = null//	hs编码
        var rate: String? = null//	变化率
        var translate: String? = null//	翻译
        var unit: String? = null//	单位
        var value: String? = null
    }

    class Goods6Info {
        var code_desc: String? = null//	商品名称
        var hscode: String? = null//	查询的hs编码
    }
}
