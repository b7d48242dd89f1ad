/*
 * Immutable pair holding the userlst string list and groupname, both required and non-null.
 */
package com.fennovia.android.bean

class CreateGroupParam(val userlst: List<String>,
                       val groupname: String
)
