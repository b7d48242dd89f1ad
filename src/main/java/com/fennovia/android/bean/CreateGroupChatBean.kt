/*
 * HttpResult subclass that adds only a nullable groupid string.
 */
package com.fennovia.android.bean

import dream.base.http.base2.HttpResult

class CreateGroupChatBean : HttpResult(){
    var groupid: String? = null
}
