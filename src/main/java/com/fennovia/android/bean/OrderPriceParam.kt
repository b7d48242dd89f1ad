/*
 * Request parameters carrying one required string, ordertype.
 */
package com.fennovia.android.bean

class OrderPriceParam(val ordertype: String)
