/*
 * Translation response in which datas is a single nullable string, not a list.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class GoogleTranslateResult : HttpResult() {
    var datas: String? = null
}
