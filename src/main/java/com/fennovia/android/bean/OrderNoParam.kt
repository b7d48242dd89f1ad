/*
 * Request parameters carrying a single required order number, orderno.
 */
package com.fennovia.android.bean

class OrderNoParam(val orderno: String)
