/*
 * Styles each tag the flow view creates, giving it a minimum width of 60 dp converted to pixels
 * and centering its text.
 */
package app.ui.actions

import android.view.Gravity
import android.widget.TextView
import app.chat.text.DimenUtils
import dream.base.widget.flow_layout.TxtFlowView

/** 标签样式 */
class FlowTextStyler(private val style: FontSizeConfig) : TxtFlowView.ItemCreateListener {
    override fun onItemCreated(view: TextView, position: Int) {
        view.run {
            minWidth = DimenUtils.dpToPx(60f)
            gravity = Gravity.CENTER
        }
    }
}
