/*
 * Immutable pair of a non-null goods code and goods name.
 */
package com.fennovia.android.bean

class GoodsInfo(val goodsCode: String, val goodsName: String)
