package com.fennovia.android.bean

/**
 * Arguments of the web page's "view images" call: the image urls and the one to show first.
 */
class WatchImageBean {
    var urls: List<String>? = null
    var index: Int = 0
}
