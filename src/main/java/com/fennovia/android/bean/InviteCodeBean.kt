/*
 * Response extending HttpResult that adds only a nullable sharecode string.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class InviteCodeBean : HttpResult() {
    var sharecode: String? = null
}
