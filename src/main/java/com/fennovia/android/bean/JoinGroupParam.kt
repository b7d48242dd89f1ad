/*
 * Immutable parameter that bundles a groupid, a groupname and the userlst list of strings.
 */
package com.fennovia.android.bean

class JoinGroupParam(val groupid : String , val userlst : List<String> , val groupname : String)
