package app.main.core.order.dialog

import android.content.Context
import app.dialog2.InputDialog
import app.dialog2.TextListener
import com.fennovia.android.R

/**
 * Asks why a quoted price is refused; the reason typed goes to onReason when confirmed.
 */
class RefuseReasonDialog(context: Context, onReason: (String) -> Unit) : InputDialog(context) {
    init {
        titleView.setText(R.string.refuse_reason)
        inputView.setHint(R.string.input_reason_hint)
        listener = TextListener(onReason)
    }
}
