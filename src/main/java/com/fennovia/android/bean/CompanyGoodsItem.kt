/*
 * Mutable goods entry whose text fields start null and whose star starts at 1.
 */
package com.fennovia.android.bean

class CompanyGoodsItem {
    var hscode: String? = null
    var code_desc: String? = null
    var image: String? = null
    var bestchoose: String? = null
    var star = 1
}
