/*
 * Request parameters: a group id, the users in userlst, and newowner, all required.
 */
package com.fennovia.android.bean

class QuitGroupParam(
        val groupid: String,
        val userlst: List<String>,
        val newowner: String
)
