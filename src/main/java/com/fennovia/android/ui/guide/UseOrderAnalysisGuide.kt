/*
 * Dims the screen with a translucent black layer drawn from a caller-supplied path, and places one
 * tip view under a highlighted box. The caller writes the highlight properties and fills maskPath
 * directly. Nothing here builds the path or requests layout, so new values take effect on the next
 * layout and draw passes. onLayout centers the first child under the box and keeps it inside the
 * screen edges.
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

class UseOrderAnalysisGuide(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    // The box to highlight, as the opening activity sets it.
    var highlightLeft by this::left
    var highlightTop by this::top
    var highlightRight by this::right
    var highlightBottom by this::bottom

    private val maskPaint = Paint()
    /**
     * Public and left to the caller to fill; onDraw paints it as is, with no even-odd setup of its
     * own.
     */
    val maskPath = Path()

    init {
        maskPaint.color = 0x99000000.toInt()
        maskPaint.isAntiAlias = true
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawPath(maskPath, maskPaint)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // A pair of edges that is all zero means no box yet, and the child stays unplaced.
        if (left == 0 && right == 0) {
            return
        }
        if (top == 0 && bottom == 0) {
            return
        }
        if (childCount > 0) {
            // Center the tip below the target, keeping it inside the screen margins
            val child = getChildAt(0)
            var left = (left + right) / 2
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            left -= childWidth / 2
            if (left < DimenUtils.size6Dp) {
                left = DimenUtils.size6Dp
            }
            var right = left + childWidth
            // The right margin here is 20dp while the left is 6dp. The left clamp runs first, so a
            // child wider than the screen minus both margins ends up pinned to the right margin,
            // with its left edge inside the 6dp margin.
            if (right + DimenUtils.size20Dp > DimenUtils.getScreenWidth()) {
                right = DimenUtils.getScreenWidth() - DimenUtils.size20Dp
                left = right - childWidth
            }
            child.layout(left, bottom, right, bottom + childHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (childCount > 0) {
            val exactlyWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
            val exactlyHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
            getChildAt(0).measure(exactlyWidthSpec, exactlyHeightSpec)
        }
        setMeasuredDimension(width, height)
    }

}
