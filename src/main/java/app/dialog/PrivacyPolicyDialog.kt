/*
 * Shows a privacy policy dialog that cannot be cancelled. Its body text holds two tappable links:
 * one opens the user agreement and one opens the privacy policy, both through AppUtils. Each link
 * is placed by finding the localized link string inside the localized body text. The exit and
 * agree buttons both dismiss the dialog and then report false or true to the caller's callback.
 * Back presses and outside touches are disabled, so these buttons are the only way to close it.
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

class PrivacyPolicyDialog(context: Context, callback: (Boolean) -> Unit) :
    Dialog(context, R.style.DreamDialogStyle) {

    init {
        setContentView(R.layout.dialog_privacy_policy)

        val content: TextView = findViewById(R.id.content)
        // The ClickableSpans only respond to taps when this movement method is set.
        content.movementMethod = LinkMovementMethod.getInstance()

        val text = DreamApp.getLocalizedString(R.string.policy1)
        val link1 = DreamApp.getLocalizedString(R.string.policy2)
        val link2 = DreamApp.getLocalizedString(R.string.policy3)
        // Each link string must appear in the body text, and the first match is used. For example,
        // a link found at 10 with length 6 covers characters 10 to 16.
        val index1 = text.indexOf(link1, 0, false)
        val end1 = index1 + link1.length
        val index2 = text.indexOf(link2, 0, false)
        val end2 = index2 + link2.length
        val span = SpannableString(text)

        // Exclusive-exclusive means text inserted at either edge of the span does not become part
        // of the link.
        span.setSpan(UserAgreementSpan(context), index1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(PrivacyLinkSpan(context), index2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        content.text = span

        findViewById<View>(R.id.exit).setOnClickListener(PolicyClickListener(0, this, callback))
        findViewById<View>(R.id.agree).setOnClickListener(PolicyClickListener(1, this, callback))

        window?.let {
            val attrs = it.attributes
            // The dialog is 78% of the screen width, so a 1080 px screen gives 842 px.
            attrs.width = (DimenUtils.getScreenWidth() * 0.78F).toInt()
            attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
            it.attributes = attrs
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    // 0 = exit (declined), 1 = agree (accepted)
    class PolicyClickListener(
        private val callback: (Int),
        private val dialog: PrivacyPolicyDialog,
        private val callback1: (Boolean) -> Unit
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Button code 0 reports a decline and 1 an accept. The dialog is dismissed before the
            // callback runs in both cases.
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

    class UserAgreementSpan(private val context: Context) : ClickableSpan() {

        override fun onClick(widget: View) {
            AppUtils.openUserProtocol(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Only the color is set and super is not called, so the default ClickableSpan
            // underline is not applied.
            ds.color = DreamApp.getColor(R.color.color_0084ff)
        }
    }

    class PrivacyLinkSpan(private val context: Context) : ClickableSpan() {

        override fun onClick(widget: View) {
            AppUtils.openPrivacyPolicy(context)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Uses the same link color as the user agreement span, and likewise has no underline.
            ds.color = DreamApp.getColor(R.color.color_0084ff)
        }
    }
}
