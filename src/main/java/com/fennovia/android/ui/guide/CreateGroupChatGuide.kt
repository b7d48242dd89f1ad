/*
 * Dims the whole screen with a translucent black layer except for one rectangular hole over a
 * target, and places a single tip view just below that hole. A caller passes the target box to
 * setTarget, which rebuilds the mask path and asks for a new layout and redraw. onMeasure then
 * measures the first child, onLayout positions it from the stored box, and onDraw paints the mask.
 * Until a box is set, the child is not laid out.
 */
package com.fennovia.android.ui.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.chat.text.DimenUtils

class CreateGroupChatGuide(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    /**
     * Target box in this view's pixels; when a pair of edges is all zero, onLayout treats it as
     * having no target yet.
     */
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    private val maskPaint = Paint()
    private val maskPath = Path()

    init {
        // Black with 0x99 alpha, so the screen under the mask stays partly visible.
        maskPaint.color = 0x99000000.toInt()
        maskPaint.isAntiAlias = true
        // A ViewGroup skips onDraw by default; this turns drawing back on so the mask appears.
        setWillNotDraw(false)
    }

    /**
     * Sets the target's box in this view's coordinates. The mask then covers everything but the
     * box, and the tip is laid out under it.
     */
    fun setTarget(left: Int, top: Int, right: Int, bottom: Int) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
        maskPath.reset()
        // With even-odd filling, points inside both rectangles are covered twice and stay
        // unpainted, which cuts the target out of the full-screen rectangle.
        maskPath.fillType = Path.FillType.EVEN_ODD
        maskPath.addRect(0f, 0f, DimenUtils.getScreenWidth().toFloat(), resources.displayMetrics.heightPixels.toFloat(), Path.Direction.CW)
        maskPath.addRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), Path.Direction.CW)
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawPath(maskPath, maskPaint)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // A box whose left and right, or top and bottom, are both zero counts as unset, so the
        // child gets no position at all.
        if (left == 0 && right == 0) {
            return
        }
        if (top == 0 && bottom == 0) {
            return
        }
        if (childCount > 0) {
            // Center the tip below the target, keeping it inside the screen margins
            val child = getChildAt(0)
            // Example: a target spanning 100..300 and a 120-wide child give a center of 200, so
            // the child spans 140..260, with its top at the target's bottom. The left check runs
            // first and the right check last, so the right margin wins when the child is too wide
            // for both.
            var left = (left + right) / 2
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            left -= childWidth / 2
            if (left < DimenUtils.size6Dp) {
                left = DimenUtils.size6Dp
            }
            var right = left + childWidth
            if (right + DimenUtils.size6Dp > DimenUtils.getScreenWidth()) {
                right = DimenUtils.getScreenWidth() - DimenUtils.size6Dp
                left = right - childWidth
            }
            child.layout(left, bottom, right, bottom + childHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (childCount > 0) {
            // Only the first child is measured, capped at this view's size; this view always takes
            // the full size it is offered.
            val exactlyWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
            val exactlyHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
            getChildAt(0).measure(exactlyWidthSpec, exactlyHeightSpec)
        }
        setMeasuredDimension(width, height)
    }

}
