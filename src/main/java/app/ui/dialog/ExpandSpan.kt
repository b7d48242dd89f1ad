/*
 * Mirror of CollapseSpan: a clickable span that swaps a MoreTextView to its expandedText, sets
 * expanded and draws in keyColor.
 */
package app.ui.dialog

import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import dream.base.widget.MoreTextView

class ExpandSpan(private val textView: MoreTextView) : ClickableSpan() {
    override fun onClick(widget: View) {
        // clickNext receives true for expanding; returning true cancels the swap.
        if (textView.clickNext?.invoke(true) == true) {
            return
        }
        textView.text = textView.expandedText
        // Reapplied after the text swap so the spans in the new text stay tappable.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.expanded = true
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = textView.keyColor
    }
}
