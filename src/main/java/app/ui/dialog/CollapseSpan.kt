/*
 * Clickable span that returns a MoreTextView to its collapsedText, clears its expanded flag and
 * paints itself in the view's keyColor.
 */
package app.ui.dialog

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import dream.base.widget.MoreTextView

class CollapseSpan(private val view: MoreTextView) : ClickableSpan() {
    override fun onClick(widget: View) {
        // clickNext gets false for collapsing; a true result consumes the tap and leaves the view
        // unchanged.
        if (view.clickNext?.invoke(false) == true) {
            return
        }
        view.text = view.collapsedText
        view.movementMethod = LinkMovementMethod.getInstance()
        view.expanded = false
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = view.keyColor
    }
}
