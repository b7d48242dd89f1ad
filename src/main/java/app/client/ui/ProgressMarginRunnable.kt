/*
 * Places countView so its horizontal centre sits at drawProgressLine plus size18Dp. It does this
 * by setting the view's left margin to that sum minus half of countView's width.
 */
package app.client.ui

import android.view.ViewGroup
import app.chat.text.DimenUtils
import com.fennovia.android.ui.company_vip.VipTargetMarketDetailActivity

class ProgressMarginRunnable(
        private val activity: VipTargetMarketDetailActivity) : Runnable {

    override fun run() {
        val halfWidth = activity.countView.width / 2

        val lp = activity.countView.layoutParams
                as ViewGroup.MarginLayoutParams
        // Example: drawProgressLine 100, size18Dp 54 and a width of 40 give 100 + 54 - 20 = 134.
        lp.leftMargin = activity.progressView.drawProgressLine +
                DimenUtils.size18Dp - halfWidth
        activity.countView.requestLayout()
    }
}
