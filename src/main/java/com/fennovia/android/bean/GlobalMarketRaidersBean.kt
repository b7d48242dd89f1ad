/*
 * Holds a single market summary object, not a list. Data carries trade figures as strings and two
 * nested country entries, MaxCountry and SurplusDeficitCountry. Both entries point to the same
 * CountryInfo shape for the country's names, icon and code.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * 类描述: 全球市场拓荒者 对应实体
 */
class GlobalMarketRaidersBean : HttpResult() {

    var datas: Data? = null

    class Data {
        var startyear: String? = null
        var code_desc: String? = null
        var countrycnt: String? = null
        var lastyear: String? = null
        var tradevalue: String? = null
        var tradevol: String? = null
        var hscode: String? = null
        var unit: String? = null
        var maxcountry: MaxCountry? = null
        var maxcountrysn: SurplusDeficitCountry? = null
    }

    class MaxCountry {
        var tradevalue: String? = null
        var countryinfo: CountryInfo? = null
    }

    /**
     * Shared by MaxCountry and SurplusDeficitCountry, so a change to its fields affects both
     * entries.
     */
    class CountryInfo {
        var name_en: String? = null
        var ico: String? = null
        var name_chn: String? = null
        var code: String? = null
    }

    class SurplusDeficitCountry {
        var value: String? = null
        var countryinfo: CountryInfo? = null
    }

}
