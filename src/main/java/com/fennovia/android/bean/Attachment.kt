/*
 * Describes one attached file by its name, URL and file type.
 */
package com.fennovia.android.bean

class Attachment(
    val filename: String,
    val url: String,
    val filetype: String,
)
