/*
 * Immutable holder whose only value, userid, is a required non-null string.
 */
package com.fennovia.android.bean

class UserParam(
    val userid:String
)
