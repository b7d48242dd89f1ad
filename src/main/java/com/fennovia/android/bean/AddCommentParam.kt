/*
 * Request body for adding a comment with attachments, a reply target and a user list.
 */
package com.fennovia.android.bean

class AddCommentParam(
    val partnercode: String,
    val hscode: String,
    val content: String,
    val attachment: List<Attachment>,
    val touserid: String,
    val lastreviewid: String,
    val touserlist: List<String>,
)
