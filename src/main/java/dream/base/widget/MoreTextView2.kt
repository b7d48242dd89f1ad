/*
 * Cuts its text down to maxLine lines and ends the last line with "..." and a clickable tail.
 * setText marks new text for measuring. The next onMeasure then builds the shortened
 * SpannableString once, keeps it in displayedText and sets it as the text. If the same text is set
 * again, the shortened version is put back without measuring again.
 */
package dream.base.widget

import android.content.Context
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import base.core.widget.MoreTextClickSpan

import com.fennovia.android.R

import dream.base.ui.DreamApp

class MoreTextView2(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    var maxLine = 0
    var tailInfo: String? = null
    var textMuch = false
        private set
    /**
     * Cleared after one truncation pass, so the text set inside onMeasure is not shortened again.
     */
    private var needsMeasure = true
    private var displayedText = SpannableString("")

    var processExpandSpan: ((SpannableString) -> Unit)? = null
    var processShrinkSpan: ((SpannableString) -> Unit)? = null
    var clickNext: (() -> Unit)? = null


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val layout = layout ?: return
        // A maxLine of zero or less turns truncation off.
        if (text.isBlank() || maxLine <= 0 || !needsMeasure) return
        needsMeasure = false
        textMuch = lineCount > maxLine
        if (!textMuch) return
        val descLayout: Layout = layout
        val firstVisibleCharOffset: Int = descLayout.getLineStart(maxLine - 1)
        // Starts three characters before the end of the last allowed line, unless that would reach
        // the line's start. For example, a line from 40 to 60 gives 57, while a line from 40 to 42
        // keeps 42.
        var lastVisibleCharOffset: Int = descLayout.getLineEnd(maxLine - 1).let { if (it - 3 > firstVisibleCharOffset) it - 3 else it }
        val tail = tailInfo ?: DreamApp.getResString(R.string.expand)
        var otherInfo = process(text.subSequence(firstVisibleCharOffset, lastVisibleCharOffset), tail)
        // shorten the last visible line until it fits together with "..." and the tail
        while (descLayout.paint.measureText(otherInfo) >= descLayout.width && --lastVisibleCharOffset >= firstVisibleCharOffset) {
            otherInfo = process(text.subSequence(firstVisibleCharOffset, lastVisibleCharOffset), tail)
        }
        // Keeps every full line before the last allowed one and adds the shortened last line after
        // them.
        displayedText = SpannableString((text.subSequence(0, firstVisibleCharOffset)).toString() + otherInfo)
        // The click span covers only the tail, which is found by its length counted from the end.
        displayedText.setSpan(
                MoreTextClickSpan(this),
                displayedText.length - tail.length, displayedText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        processShrinkSpan?.invoke(displayedText)
        text = displayedText
        // A link movement method is needed for the click span to get touches.
        movementMethod = LinkMovementMethod.getInstance()
        // Measures again because the text now has fewer lines.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    private fun process(text: CharSequence, tail: String): String {
        return text.toString() + "..." + tail
    }

    var keyColor = 0xFF0084FF.toInt()
    private var lastText = ""

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Returning early on displayedText stops the assignment in onMeasure from marking the text
        // for measuring again.
        if (text.isNullOrBlank() || text == displayedText) return
        val realCurrentText = text.toString()
        if (lastText != realCurrentText) {
            lastText = realCurrentText
            needsMeasure = true
        } else if (textMuch) {
            // Setting the same text again would show it uncut, so the stored shortened version
            // replaces it.
            super.setText(displayedText, type)
        }
    }

}
