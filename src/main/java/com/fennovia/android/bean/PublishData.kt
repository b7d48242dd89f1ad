/*
 * Mutable holder for a remark plus the piclist and hslist string lists, all nullable.
 */
package com.fennovia.android.bean

import java.util.ArrayList

class PublishData {
    var remark: String? = null
    var piclist: ArrayList<String>? = null
    var hslist: ArrayList<String>? = null
}
