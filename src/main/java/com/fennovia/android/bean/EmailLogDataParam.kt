/*
 * Request parameter holding one non-null recordid, matching the field of that name in
 * EmailLogBean.Data.
 */
package com.fennovia.android.bean

class EmailLogDataParam(val recordid: String) {
}
