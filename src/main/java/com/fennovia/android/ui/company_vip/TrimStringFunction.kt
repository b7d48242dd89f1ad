/*
 * Formats comment content for CommentAdapter by delegating to CommentUtils.trimText.
 */
package com.fennovia.android.ui.company_vip

import shared.comment.util.CommentUtils

object TrimStringFunction : (String) -> String {
    override fun invoke(content: String): String {
        return CommentUtils.trimText(content)
    }
}
