package app.client.ui

import android.text.SpannableString

class ColorSpanHandler(private val holder: ClientInfoHolder) : (SpannableString) -> Unit {
    override fun invoke(string: SpannableString) {
        // 0xff0084ff is beyond Int range, so it is a Long literal. toInt keeps the 32-bit ARGB
        // value.
        w.h.b.f.f0(holder.outer, string, 0xff0084ff.toInt())
    }
}
