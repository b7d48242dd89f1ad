/*
 * Extends HttpResult with one optional Data object of company and task counters.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * @description 作用描述  市场开发情况数据
 */
class TargetMarketDevelopBean : HttpResult() {
    var datas: Data? = null

    /**
     * Counters start at 0 and hasorder at null; datas itself may be null, so check it before
     * reading any counter.
     */
    class Data {
        var contacting_cnt = 0
        var custom_company = 0
        var dock_cnt = 0
        var has_partner_cnt = 0
        var interested_cnt = 0
        var not_at_monent_cnt = 0
        var reject_cnt = 0
        var stop_cnt = 0
        var task_cnt = 0
        var total_company = 0
        var hasorder: String? = null
    }
}
