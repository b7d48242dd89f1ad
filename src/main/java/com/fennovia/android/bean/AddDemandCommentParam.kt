/*
 * Request body for commenting on a demand, with attachments and a reply target.
 */
package com.fennovia.android.bean

class AddDemandCommentParam(
    val demandid: String,
    val content: String,
    val attachment: List<Attachment>,
    val touserid: String,
    val lastreviewid: String,
)
