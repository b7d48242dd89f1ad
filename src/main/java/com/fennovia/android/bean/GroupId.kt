/*
 * Wraps a single non-null groupid string in an immutable object.
 */
package com.fennovia.android.bean

class GroupId(val groupid: String)
