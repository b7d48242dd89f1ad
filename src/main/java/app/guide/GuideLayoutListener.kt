/*
 * Builds a first-page guide overlay once layout has run. It reads the screen positions of four
 * target views and turns each one into a padded rounded rectangle with an inverse-filled path on
 * the guide. It then adds the guide full screen to the activity's content frame, stores false
 * under the guide's key and posts FlagHolder(true). Finally it wires four step buttons: each of
 * the first three swaps one step layout for the next, and the last removes the guide and posts
 * FlagHolder(false).
 */
package app.guide

import android.app.Activity
import android.graphics.Path
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.appcompat.widget.ContentFrameLayout
import app.chat.text.DimenUtils
import app.common.model.FlagHolder
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.ui.guide.FirstPageFuncGuide
import dream.base.ui.DreamApp
import org.greenrobot.eventbus.EventBus

internal class GuideLayoutListener(private val firstView: View, private val secondView: View, private val thirdView: View, private val fourthView: View, private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Unregistering first makes this run once; otherwise every later layout pass would build
        // and add another guide.
        firstView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val location1 = IntArray(2)
        // getLocationOnScreen fills [x, y], and adding the width and height gives the far edges.
        // For example, a view at (0, 200) that is 1080 wide and 150 tall spans 0 to 1080 across
        // and 200 to 350 down.
        firstView.getLocationOnScreen(location1)
        val location2 = IntArray(2)
        secondView.getLocationOnScreen(location2)
        val location3 = IntArray(2)
        thirdView.getLocationOnScreen(location3)
        val location4 = IntArray(2)
        fourthView.getLocationOnScreen(location4)
        val guide = View.inflate(activity, R.layout.guide_first_page_func, null) as FirstPageFuncGuide
        // Each highlighted area is cut out of the overlay by an inverse-filled rounded rect
        val left1 = location1[0]
        val top1 = location1[1]
        val right1 = location1[0] + firstView.width
        val bottom1 = location1[1] + firstView.height
        // The first area is inset 16dp on each side and reaches 70dp below the view's bottom.
        guide.item1Rect.apply {
            left = left1 + DimenUtils.size16Dp
            top = top1
            right = right1 - DimenUtils.size16Dp
            bottom = bottom1 + DimenUtils.dpToPx(70f)
        }
        val radius1 = DimenUtils.size6Dp.toFloat()
        guide.item1Path.addRoundRect(guide.item1Rect.left.toFloat(), guide.item1Rect.top.toFloat(), guide.item1Rect.right.toFloat(), guide.item1Rect.bottom.toFloat(), radius1, radius1, Path.Direction.CCW)
        guide.item1Path.fillType = Path.FillType.INVERSE_EVEN_ODD
        val left2 = location2[0]
        val top2 = location2[1]
        val right2 = location2[0] + secondView.width
        val bottom2 = location2[1] + secondView.height
        guide.item2Rect.apply {
            left = left2 + DimenUtils.size4Dp
            top = top2 + DimenUtils.size8Dp
            right = right2 - DimenUtils.size4Dp
            // The second area's bottom depends on the language: 2dp below the view when
            // DreamApp.isNonChinese() is true, and 10dp above it otherwise.
            bottom = if (DreamApp.isNonChinese()) {
                bottom2 + DimenUtils.size2Dp
            } else {
                bottom2 - DimenUtils.size10Dp
            }
        }
        val radius2 = DimenUtils.size6Dp.toFloat()
        guide.item2Path.addRoundRect(guide.item2Rect.left.toFloat(), guide.item2Rect.top.toFloat(), guide.item2Rect.right.toFloat(), guide.item2Rect.bottom.toFloat(), radius2, radius2, Path.Direction.CCW)
        guide.item2Path.fillType = Path.FillType.INVERSE_EVEN_ODD
        val left3 = location3[0]
        val top3 = location3[1]
        val right3 = location3[0] + thirdView.width
        val bottom3 = location3[1] + thirdView.height
        // The third and fourth areas are widened by 6dp on each side and start 4dp below the
        // view's top.
        guide.item3Rect.apply {
            left = left3 - DimenUtils.size6Dp
            top = top3 + DimenUtils.size4Dp
            right = right3 + DimenUtils.size6Dp
            bottom = bottom3
        }
        val radius3 = DimenUtils.size6Dp.toFloat()
        guide.item3Path.addRoundRect(guide.item3Rect.left.toFloat(), guide.item3Rect.top.toFloat(), guide.item3Rect.right.toFloat(), guide.item3Rect.bottom.toFloat(), radius3, radius3, Path.Direction.CCW)
        guide.item3Path.fillType = Path.FillType.INVERSE_EVEN_ODD
        val left4 = location4[0]
        val top4 = location4[1]
        val right4 = location4[0] + fourthView.width
        val bottom4 = location4[1] + fourthView.height
        guide.item4Rect.apply {
            left = left4 - DimenUtils.size6Dp
            top = top4 + DimenUtils.size4Dp
            right = right4 + DimenUtils.size6Dp
            bottom = bottom4
        }
        val radius4 = DimenUtils.size6Dp.toFloat()
        guide.item4Path.addRoundRect(guide.item4Rect.left.toFloat(), guide.item4Rect.top.toFloat(), guide.item4Rect.right.toFloat(), guide.item4Rect.bottom.toFloat(), radius4, radius4, Path.Direction.CCW)
        guide.item4Path.fillType = Path.FillType.INVERSE_EVEN_ODD

        val window = activity.window
        val container = window.decorView.findViewById<View>(android.R.id.content)
        // If the content view is not a ContentFrameLayout, nothing is added, saved or posted, and
        // no step buttons are wired.
        if (container is ContentFrameLayout) {
            val lp: ViewGroup.LayoutParams = FrameLayout.LayoutParams(-1, -1)
            container.addView(guide, lp)
            PushHelper.saveBoolean("first_page_func_guide_20221108", false)
            EventBus.getDefault().post(FlagHolder(true))
            val layout1 = guide.findViewById<View>(R.id.layout1)
            val layout2 = guide.findViewById<View>(R.id.layout2)
            val layout3 = guide.findViewById<View>(R.id.layout3)
            val layout4 = guide.findViewById<View>(R.id.layout4)
            // Steps 0 to 2 hide the current layout as INVISIBLE, so it keeps its space, and show
            // the next one.
            guide.findViewById<View>(R.id.step1).setOnClickListener(GuideStepClickListener(0, layout1, layout2))
            guide.findViewById<View>(R.id.step2).setOnClickListener(GuideStepClickListener(1, layout2, layout3))
            guide.findViewById<View>(R.id.step3).setOnClickListener(GuideStepClickListener(2, layout3, layout4))
            // The last step gets the container and the guide so that it can remove the whole
            // overlay.
            guide.findViewById<View>(R.id.step4).setOnClickListener(GuideStepClickListener(3, container, guide))
        }
    }

    /**
     * The meaning of first and second depends on the step: two layouts for steps 0 to 2, and the
     * container and the guide for step 3.
     */
    private class GuideStepClickListener(private val step: Int, private val first: Any, private val second: Any) : View.OnClickListener {

        override fun onClick(view: View) {
            when (step) {
                0 -> {
                    (first as View).visibility = View.INVISIBLE
                    (second as View).visibility = View.VISIBLE
                }
                1 -> {
                    (first as View).visibility = View.INVISIBLE
                    (second as View).visibility = View.VISIBLE
                }
                2 -> {
                    (first as View).visibility = View.INVISIBLE
                    (second as View).visibility = View.VISIBLE
                }
                3 -> {
                    (first as ContentFrameLayout).removeView(second as FirstPageFuncGuide)
                    EventBus.getDefault().post(FlagHolder(false))
                }
            }
        }
    }
}
