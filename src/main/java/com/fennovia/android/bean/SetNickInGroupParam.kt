/*
 * Immutable pairing of a groupid with the nickname string to set.
 */
package com.fennovia.android.bean

class SetNickInGroupParam(
    val groupid: String,
    val nickname: String,
)
