/*
 * Wraps a single non-null keyword string in an immutable holder.
 */
package com.fennovia.android.bean

class SearchHsCode(val keyword: String)
