/*
 * Holds a list of Data records, each pairing nullable code_desc and hs strings.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class TariffBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var code_desc: String? = null
        var hs: String? = null
    }

}
