/*
 * SearchGoods subtype supplying its nullable goodsCode override through the constructor.
 */
package com.fennovia.android.bean

class GoodsCodeCategory(override val goodsCode: String?) : SearchGoods()
