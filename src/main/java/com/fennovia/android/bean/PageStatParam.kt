/*
 * Request parameters holding a page id, a platform, and start and end times, all as strings.
 */
package com.fennovia.android.bean

class PageStatParam(val pageid: String, val platform: String, val starttime: String, val endtime: String)
