package base.core.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import dream.base.widget.MoreTextView2

/**
 * The "more" key at the end of a shortened MoreTextView2: drawn in the view's key colour, and a
 * tap hands over to the view's clickNext.
 */
class MoreTextClickSpan(private val view: MoreTextView2) : ClickableSpan() {
    override fun onClick(widget: View) {
        view.clickNext?.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = view.keyColor
        ds.isUnderlineText = false
    }
}
