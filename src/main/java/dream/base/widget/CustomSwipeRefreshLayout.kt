/*
 * SwipeRefreshLayout that tracks each gesture from its down event and stops intercepting the rest
 * of that gesture when the finger first passes the touch slop horizontally. Otherwise interception
 * is left to the base class. The direction state is reset on every ACTION_DOWN.
 */
package dream.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.math.abs

class CustomSwipeRefreshLayout : SwipeRefreshLayout {
    private var downX = 0f
    private var downY = 0f
    private val touchSlop: Int
    private var directionUndecided = false
    private var horizontalScroll = false

    constructor(context: Context, attributeSet: AttributeSet?): super(context, attributeSet) {
        val config: ViewConfiguration = ViewConfiguration.get(context)
        // The slop is in pixels scaled for the screen, and movement within it counts toward
        // neither direction.
        touchSlop = config.scaledTouchSlop
        directionUndecided = true
    }

    // Once a drag is recognised as horizontal, stop intercepting so horizontally scrolling children keep the gesture.
    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    directionUndecided = true
                    horizontalScroll = false
                    downX = event.x
                    downY = event.y
                }
                MotionEvent.ACTION_MOVE -> {
                    if (directionUndecided) {
                        // Both axes are tested on the same move, so when both pass the slop at
                        // once the horizontal flag is already set and the gesture counts as
                        // horizontal.
                        if (abs(event.x - downX) > touchSlop) {
                            directionUndecided = false
                            horizontalScroll = true
                        }
                        if (abs(event.y - downY) > touchSlop) {
                            directionUndecided = false
                        }
                    }
                    if (horizontalScroll) {
                        return false
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(event)
    }
}
