/*
 * Extends HttpResult with an optional Data object of four counts.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

/**
 * @description 作用描述 用户报价需求统计
 */
class UserDataPage : HttpResult() {
    var datas: Data? = null

    class Data {
        /**
         * Counts are strings defaulting to "0", not numbers, so parse them before doing
         * arithmetic.
         */
        var companycnt = "0"
        var countrycnt = "0"
        var quotecnt = "0"
        var demandcnt = "0"
    }
}
