/*
 * Colors the whole text, from 0 to text.length, with one fixed foreground color. The
 * SpannableString passed in must be at least that long.
 */
package app.demand.list

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

class ColorSpanSetter(val text: String) : (SpannableString) -> Unit {
    override fun invoke(recycle: SpannableString) {
        recycle.setSpan(
            ForegroundColorSpan(0xFF_507CA5.toInt()),
            0,
            text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}
