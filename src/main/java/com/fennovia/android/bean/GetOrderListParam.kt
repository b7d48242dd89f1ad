/*
 * Paged order-list request arguments, filtered by order type and order state.
 */
package com.fennovia.android.bean

class GetOrderListParam(val ordertype: String, val orderstate: String, val page: Int, val pagelen: Int)
