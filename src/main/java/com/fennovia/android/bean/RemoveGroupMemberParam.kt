/*
 * Immutable holder of a groupid and a userlst list of strings.
 */
package com.fennovia.android.bean

class RemoveGroupMemberParam(
    val groupid: String,
    val userlst: List<String>,
)
