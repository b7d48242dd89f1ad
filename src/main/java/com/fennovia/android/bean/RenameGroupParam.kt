/*
 * Immutable holder pairing a groupid with a groupname; neither may be null.
 */
package com.fennovia.android.bean

class RenameGroupParam(
    val groupid: String,
    val groupname: String,
)
