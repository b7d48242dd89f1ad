/*
 * Cross-fades the header of ExhibitorsHomeActivity as its NestedScrollView scrolls, and hides the
 * media controller on larger jumps. At or above the top bound the white views are fully shown,
 * past whiteStartY the black views are, and in between the alpha ramps linearly. tradeStatsShown
 * is a shared boolean ref that flips at each bound, so showTradeStats runs once per crossing
 * instead of on every scroll event.
 */
package app.trade.country

import androidx.core.widget.NestedScrollView
import app.chat.text.DimenUtils
import com.fennovia.android.ui.goods6.ExhibitorsHomeActivity
import kotlin.jvm.internal.Ref

class ExhibitorsHomeScrollListener(
        private val activity: ExhibitorsHomeActivity,
        private val darkStartY: Int,
        private val tradeStatsShown: Ref.BooleanRef,
        private val whiteStartY: Int) : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(
            nestedScrollView: NestedScrollView,
            scrollX: Int,
            scrollY: Int,
            oldScrollX: Int,
            oldScrollY: Int) {
        when {
            scrollY <= darkStartY -> {
                if (activity.topBgView.alpha != 0f) {
                    ExhibitorsHomeActivity.setBlackViewsAlpha(activity, 0f)
                }
                if (activity.backWhiteView.alpha != 1f) {
                    ExhibitorsHomeActivity.setWhiteViewsAlpha(activity, 1f)
                }
                if (!tradeStatsShown.element) {
                    activity.showTradeStats(false)
                    tradeStatsShown.element = true
                }
            }
            scrollY >= whiteStartY -> {
                ExhibitorsHomeActivity.setBlackViewsAlpha(activity, 1f)
                ExhibitorsHomeActivity.setWhiteViewsAlpha(activity, 0f)
                if (tradeStatsShown.element) {
                    activity.showTradeStats(true)
                    tradeStatsShown.element = false
                }
            }
            else -> {
                // For example, darkStartY 100, whiteStartY 300 and scrollY 150 give alpha 0.25 for
                // the black views and 0.75 for the white views.
                val alpha = (scrollY - darkStartY).toFloat() / (whiteStartY - darkStartY)
                ExhibitorsHomeActivity.setBlackViewsAlpha(activity, alpha)
                ExhibitorsHomeActivity.setWhiteViewsAlpha(activity, 1 - alpha)
            }
        }

        val currentTabIndex = activity.currentTabIndex
        // At this point currentTabIndex still holds the previous scrollY, since it is overwritten
        // below; a move larger than size4Dp hides a showing controller, and a stored 0 skips the
        // check.
        if (currentTabIndex != 0 && Math.abs(currentTabIndex - scrollY) > DimenUtils.size4Dp) {
            val controller = activity.mediaController
            if (controller.isShowing) {
                controller.hide()
            }
        }

        activity.currentTabIndex = scrollY
    }
}
