/*
 * A row holding an agreement check box and a text with two tappable phrases. Tapping the icon
 * flips the private agreed flag and swaps its image. checkAgreed reports that flag and, when it is
 * false, pops up a hint near the icon. onFinishInflate wires everything, so the layout must
 * contain select_icon and protocol_content. checkAgreed must not run before inflation finishes,
 * since iconView is lateinit.
 */
package com.fennovia.android.ui.login

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import app.chat.text.DimenUtils
import app.industry.select.AppUtils
import com.fennovia.android.R
import dream.base.ui.DreamApp

class AgreeProtocolLayout(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    private lateinit var iconView: ImageView
    /**
     * Starts false on each new instance, so the box begins unchecked.
     */
    private var agreed = false
    fun checkAgreed() : Boolean {
        if (!agreed) {
            // Show a hint above the check box asking the user to agree first
            val tipsView = View.inflate(context, R.layout.layout_read_protocol, null) as TextView
            tipsView.setText(R.string.agree_policy)
            // A new popup is built on every failed check.
            val tipsWindow = PopupWindow(tipsView)
            tipsWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
            tipsWindow.height =  ViewGroup.LayoutParams.WRAP_CONTENT
            tipsWindow.isFocusable = true
            // showAsDropDown puts the popup's top at the icon's bottom plus the y offset.
            // Subtracting the icon height and 20dp lands it 20dp above the icon's top, shifted 6dp
            // right.
            tipsWindow.showAsDropDown(iconView, DimenUtils.size6Dp, -  iconView.height - DimenUtils.dpToPx(20f))
            return false
        }
        return true
    }
    override fun onFinishInflate() {
        super.onFinishInflate()
        iconView = findViewById(R.id.select_icon)
        iconView.setOnClickListener {
            // The image is picked from the old value before the flip: an unchecked box shows the
            // selected icon and then becomes agreed.
            iconView.setImageResource(if (agreed) R.drawable.icon_square_no_select else R.drawable.icon_square_select)
            agreed = !agreed
        }
        val protocolView = findViewById<TextView>(R.id.protocol_content)
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        protocolView.movementMethod = LinkMovementMethod.getInstance()
        val msgString = DreamApp.getLocalizedString(R.string.policy4)
        val key1 = DreamApp.getLocalizedString(R.string.policy2)
        val key2 = DreamApp.getLocalizedString(R.string.policy3)
        // The search is case-sensitive. Both phrases must occur in the full text, since an index
        // of -1 would make setSpan throw.
        val indexOf1 = msgString.indexOf(key1, 0, false)
        val indexOf2 = msgString.indexOf(key2, 0, false)
        val spanString = SpannableString(msgString)
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppUtils.openUserProtocol(context)
            }

            // Not calling super leaves out the default underline and link color, so only this
            // color is applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = DreamApp.getColor(R.color.color_0084ff)
            }
        }, indexOf1, indexOf1 + key1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                AppUtils.openPrivacyPolicy(context)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = DreamApp.getColor(R.color.color_0084ff)
            }
        }, indexOf2, indexOf2 + key2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        protocolView.text = spanString
    }
}
