/*
 * Wraps a single non-null roomid string in an immutable object.
 */
package com.fennovia.android.bean

class MeetingRoomId(val roomid : String)
