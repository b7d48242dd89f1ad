package app.client.ui

import android.text.SpannableString
import app.utils.setColorForReplyUsername

internal class SpannableColorAction(private val outer: ReplyHolder) : Function1<SpannableString, Unit> {
    override operator fun invoke(string: SpannableString) {
        // Colors the reply user name inside the given string in place.
        outer.outer.setColorForReplyUsername(string, -0xff7b01)
    }
}
