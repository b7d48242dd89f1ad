/*
 * Colors the reply user name inside a given spannable through CommentUtils, using a fixed color
 * constant.
 */
package app.client.ui

import android.text.SpannableString
import android.content.Context
import shared.comment.util.CommentUtils

internal class SpannableColorAction(private val outer: Context) : Function1<SpannableString, Unit> {
    override operator fun invoke(string: SpannableString) {
        CommentUtils.setColorForReplyUsername(outer, string, -0xff7b01)
    }
}
