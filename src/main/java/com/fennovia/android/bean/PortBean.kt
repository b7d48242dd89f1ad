/*
 * Models a server reply listing ports, each with nullable id, name, country and countryname
 * strings.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class PortBean : HttpResult() {

    var datas: List<Data>? = null

    class Data {
        var id: String? = null
        var name: String? = null
        var country: String? = null
        var countryname: String? = null
    }
}
