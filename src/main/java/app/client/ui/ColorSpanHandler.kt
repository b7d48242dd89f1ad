/*
 * Function object that recolors reply usernames in a SpannableString using the stored Context.
 */
package app.client.ui

import android.content.Context
import android.text.SpannableString
import shared.comment.util.CommentUtils

class ColorSpanHandler(private val holder: Context) : (SpannableString) -> Unit {
    override fun invoke(string: SpannableString) {
        // The hex literal exceeds Int range, so it is a Long, and toInt keeps its 32 bits.
        CommentUtils.setColorForReplyUsername(holder, string, 0xff0084ff.toInt())
    }
}
