/*
 * Mutable query state starting at page 1, ten per page, with an empty searchtag list.
 */
package com.fennovia.android.bean

class SelectDemandData {
    var searchtag = ArrayList<String>()
    var page: Int = 1
    var pagelen: Int = 10
}
