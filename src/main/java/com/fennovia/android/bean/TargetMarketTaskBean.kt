/*
 * Extends HttpResult with a nullable list of task Data entries, each of which may nest a
 * CountryInfo.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * @description 作用描述 目标市场开发任务数据
 */
class TargetMarketTaskBean : HttpResult() {
    var datas: List<Data>? = null

    class Data {
        var countryinfo: CountryInfo? = null
        var createdate: String? = null
        /**
         * finished and totalcompany are non-null Ints starting at 0, unlike the string fields,
         * which start null.
         */
        var finished = 0
        var status: String? = null
        var taskname: String? = null
        var taskno: String? = null
        var tasktype: String? = null
        var totalcompany = 0
    }

    /**
     * Separate from the CountryInfo in TargetMarketBean, and carries only four fields.
     */
    class CountryInfo {
        var code: String? = null
        var ico: String? = null
        var name_chn: String? = null
        var name_en: String? = null
    }
}
