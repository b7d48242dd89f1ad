/*
 * Shows a notice, which cannot be cancelled, that the privacy policy has changed. It has one
 * tappable link that opens the privacy policy through AppUtils. The link is placed by finding the
 * localized link string inside the localized notice text. Exit and agree dismiss the dialog and
 * then report false or true to the caller's callback. With back presses and outside touches
 * disabled, these buttons are the only way to close it.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import app.chat.text.DimenUtils
import app.industry.select.AppUtils
import com.fennovia.android.R
import dream.base.ui.DreamApp

class PrivacyPolicyUpdateDialog(context: Context, callback: (Boolean) -> Unit) : Dialog(context, R.style.DreamDialogStyle) {

    init {
        setContentView(R.layout.dialog_privacy_policy_update)

        val content: TextView = findViewById(R.id.content)
        // The link span only reacts to taps when this movement method is set on the TextView.
        content.movementMethod = LinkMovementMethod.getInstance()

        val text = DreamApp.getLocalizedString(R.string.privacy_policy_update_info)

        val link3 = DreamApp.getLocalizedString(R.string.policy3)

        // The notice text must contain the link string, and only its first occurrence becomes
        // tappable.
        val index3 = text.indexOf(link3, 0, false)
        val end3 = index3 + link3.length

        val span = SpannableString(text)
        span.setSpan(PolicyLinkSpan(context), index3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.text = span

        findViewById<View>(R.id.exit).setOnClickListener(PolicyUpdateClickListener(0, this, callback))
        findViewById<View>(R.id.agree).setOnClickListener(PolicyUpdateClickListener(1, this, callback))

        window?.let {
            val attrs = it.attributes
            // The dialog is 78% of the screen width, so a 720 px screen gives 561 px.
            attrs.width = (DimenUtils.getScreenWidth() * 0.78F).toInt()
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attrs
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    // 0 = exit (declined), 1 = agree (accepted)
    class PolicyUpdateClickListener(
        private val callback: (Int),
        private val dialog: PrivacyPolicyUpdateDialog,
        private val callback1: (Boolean) -> Unit
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Code 0 dismisses the dialog and reports false, and code 1 reports true. The callback
            // runs after the dismissal.
            when (callback) {
                0 -> {
                    dialog.dismiss()
                    callback1(false)
                }
                1 -> {
                    dialog.dismiss()
                    callback1(true)
                }
                else -> throw NullPointerException()
            }
        }
    }

    class PolicyLinkSpan(private val context: Context) : ClickableSpan() {

        override fun onClick(widget: View) {
            AppUtils.openPrivacyPolicy(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Only the link color is applied and super is skipped, so the text gets no underline.
            ds.color = DreamApp.getColor(R.color.color_0084ff)
        }
    }
}
