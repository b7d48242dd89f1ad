/*
 * Response model adding one nullable hide string to the HttpResult fields.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class CheckShowBean : HttpResult() {
    var hide: String? = null
}
