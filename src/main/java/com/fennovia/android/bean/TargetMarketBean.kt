/*
 * Extends HttpResult with a nullable list of Data entries, each able to nest a CountryInfo; every
 * field defaults to null, so each level needs a null check.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * @description 作用描述 目标市场列表数据
 */
class TargetMarketBean : HttpResult() {
    /**
     * Private, so other code reads and replaces the list only through getDatas and setDatas.
     */
    private var datas: List<Data>? = null

    fun getDatas(): List<Data>? {
        return datas
    }

    fun setDatas(datas: List<Data>?) {
        this.datas = datas
    }

    class Data {
        var companycode: String? = null
        var country: String? = null
        var countryinfo: CountryInfo? = null
        var hscode: String? = null
        var tradetype: String? = null
    }

    class CountryInfo {
        var code: String? = null
        var ico: String? = null
        var name_chn: String? = null
        var name_en: String? = null
        var unit: String? = null
        var unitid_des: String? = null
        var ydyl: String? = null
    }
}
