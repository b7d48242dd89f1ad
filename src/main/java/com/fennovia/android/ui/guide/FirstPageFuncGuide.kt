/*
 * Dims four separate areas and places four tip views around four targets. A caller fills the
 * public Rect and Path pairs: each Rect is the target box used for placement, and each Path is the
 * shape painted with the translucent mask. Child i belongs to item i+1, and its path is drawn only
 * while that child is visible, so hiding a tip also removes its mask. Measuring, layout and
 * drawing all do nothing for the children unless there are exactly four.
 */
package com.fennovia.android.ui.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

class FirstPageFuncGuide(context: Context, attrs: AttributeSet) : ViewGroup(context, attrs) {

    /**
     * Target box for child 0; if this or any other item Rect is empty, no child is laid out.
     */
    val item1Rect = Rect()
    /**
     * Filled by the caller; this class never resets or builds any of the paths, it only draws
     * them.
     */
    val item1Path = Path()

    val item2Rect = Rect()
    val item2Path = Path()

    val item3Rect = Rect()
    val item3Path = Path()

    val item4Rect = Rect()
    val item4Path = Path()

    private val maskPaint = Paint()

    init {
        maskPaint.color = 0x99000000.toInt()
        maskPaint.isAntiAlias = true
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Each visible path is painted separately, so where paths overlap the mask gets darker.
        if (childCount == 4) {
            val child0 = getChildAt(0)
            if (child0.visibility == View.VISIBLE) {
                canvas?.drawPath(item1Path, maskPaint)
            }
            val child1 = getChildAt(1)
            if (child1.visibility == View.VISIBLE) {
                canvas?.drawPath(item2Path, maskPaint)
            }
            val child2 = getChildAt(2)
            if (child2.visibility == View.VISIBLE) {
                canvas?.drawPath(item3Path, maskPaint)
            }
            val child3 = getChildAt(3)
            if (child3.visibility == View.VISIBLE) {
                canvas?.drawPath(item4Path, maskPaint)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // All four boxes must be non-empty; Rect.isEmpty is true when left >= right or top >=
        // bottom, as in a fresh Rect().
        if (item1Rect.isEmpty || item2Rect.isEmpty || item3Rect.isEmpty || item4Rect.isEmpty) {
            return
        }
        if (childCount == 4) {
            // The first two tips sit below their targets, the last two above
            val child0 = getChildAt(0)
            // Example: item1Rect spanning x 40..200 with bottom 500 and a 100-wide child gives
            // center 120 and left 70, so the child spans 70..170 starting at y 500. No screen
            // clamping is done for any of the four tips.
            var left0 = (item1Rect.left + item1Rect.right) / 2
            var top0 = item1Rect.bottom
            val width0 = child0.measuredWidth
            val height0 = child0.measuredHeight
            left0 -= width0 / 2
            child0.layout(left0, top0, left0 + width0, top0 + height0)

            val child1 = getChildAt(1)
            var left1 = (item2Rect.left + item2Rect.right) / 2
            var top1 = item2Rect.bottom
            val width1 = child1.measuredWidth
            val height1 = child1.measuredHeight
            left1 -= width1 / 2
            child1.layout(left1, top1, left1 + width1, top1 + height1)

            val child2 = getChildAt(2)
            var left2 = (item3Rect.left + item3Rect.right) / 2
            // Tips 2 and 3 end at the target's top instead: a 200-tall child over a target whose
            // top is 1500 spans y 1300..1500.
            var top2 = item3Rect.top
            val width2 = child2.measuredWidth
            val height2 = child2.measuredHeight
            left2 -= width2 / 2
            child2.layout(left2, top2 - height2, left2 + width2, top2)

            val child3 = getChildAt(3)
            var left3 = (item4Rect.left + item4Rect.right) / 2
            var top3 = item4Rect.top
            val width3 = child3.measuredWidth
            val height3 = child3.measuredHeight
            left3 -= width3 / 2
            child3.layout(left3, top3 - height3, left3 + width3, top3)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = View.MeasureSpec.getSize(heightMeasureSpec)
        if (childCount == 4) {
            // Each child gets the same AT_MOST caps, equal to this view's own size.
            for (i in 0..3) {
                val exactlyWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
                val exactlyHeightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
                getChildAt(i).measure(exactlyWidthSpec, exactlyHeightSpec)
            }
        }
        setMeasuredDimension(width, height)
    }

}
