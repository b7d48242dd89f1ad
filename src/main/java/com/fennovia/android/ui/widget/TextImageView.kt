/*
 * Draws a string that it wraps into lines itself, with an optional drawable placed just after the
 * last line, and reports taps on that drawable. onMeasure breaks the text into TextLine entries in
 * measureData and fixes each line's position. onDraw only reads those entries, so layout must run
 * before drawing, and setting text or drawable requests a new layout. The caller must size the
 * drawable's bounds, because their width narrows the text area and onDraw moves them next to the
 * last line. onTouchEvent tests taps against those moved bounds, grown by clickPadding.
 */
package com.fennovia.android.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

class TextImageView : View {
    var textPaint = TextPaint()

    var text: String = ""
        set(value) {
            field = value
            // measureData still holds the old lines until the next measure pass, so without this
            // onDraw would keep showing the previous text.
            requestLayout()
        }

    var drawable: Drawable? = null
        set(value) {
            field = value
            // The drawable's bounds width narrows the text area in onMeasure, so a new drawable
            // needs a new layout.
            requestLayout()
        }

    /** 点击图片的触发 */
    var clickDrawableAction: ((Int, Int) -> Unit)? = null

    /**
     * Extra pixels between consecutive lines; each line's top is its index times (lineSpace + font
     * height) plus paddingTop.
     */
    var lineSpace = 0

    /** 图片与文字之间的间距 */
    var imageInterval = 0

    /**
     * Lines built by the last onMeasure, in text order; cleared and rebuilt on every pass where
     * the measured width is nonzero.
     */
    val measureData: MutableList<TextLine> = ArrayList()

    /**
     * The last line of the latest measure pass, or null when the text was empty.
     */
    var lastData: TextLine? = null
        private set

    /**
     * Reused buffer for the visible characters of the line being built; a tab is stored as a
     * single space.
     */
    private val measureBuilder = StringBuilder()

    /**
     * Index in text where the next line starts, advanced to each finished line's endIndex.
     */
    private var lineStart = 0

    /** 文本的通用位置属性, 目前只有左右有设置 */
    var gravity = Gravity.START

    /**
     * Movement of more than this many pixels on either axis cancels a press on the drawable.
     */
    private val touchSlop: Int

    /**
     * True while the current gesture started on the drawable and has not moved past touchSlop.
     */
    private var pressInside = false

    private var downInside = false

    private var downX = 0f

    private var downY = 0f

    /**
     * Drawable bounds grown by clickPadding on ACTION_DOWN; its center is passed to
     * clickDrawableAction.
     */
    private val clickRect = Rect()

    /** 图片点击区域向四周扩展的padding */
    var clickPadding = 0

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        val viewConfiguration = ViewConfiguration.get(context)
        touchSlop = viewConfiguration.scaledTouchSlop
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        measureData.forEach {
            canvas.drawText(it.text, it.x, it.baseline, textPaint)
        }
        drawable?.let {
            // The drawable is drawn only when there is at least one line, so with empty text it
            // does not appear.
            measureData.lastOrNull()?.let { textLine ->
                val drawableWidth = it.bounds.width()
                val drawableHeight = it.bounds.height()
                val drawableTop = textLine.lineTop
                val drawableBottom = textLine.lineBottom
                // Placed imageInterval after the last line's right edge, which onMeasure moves
                // left when the text is centered.
                val drawableLeft = textLine.right + imageInterval
                it.bounds.apply {
                    // Centers the drawable vertically in the last line: top 100, bottom 140 and
                    // height 20 give (40 - 20) / 2 + 100 = 110.
                    val top = ((drawableBottom - drawableTop - drawableHeight) / 2 + drawableTop).toInt()
                    val left = drawableLeft.toInt()
                    set(left, top, left + drawableWidth, top + drawableHeight)
                }
                it.draw(canvas)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With zero width no line can be laid out, so measureData keeps what the previous pass
        // built.
        if (measuredWidth == 0) return

        val contentWidth = measuredWidth - paddingLeft - paddingRight
        measureData.clear()
        lineStart = 0
        val textLen = text.length
        val fontMetrics = textPaint.fontMetrics
        // fontMetrics.top is negative, so the baseline sits -top below lineTop: top -20 and bottom
        // 6 give a height of 26 and a baseline 20 below the line top.
        val textHeight = fontMetrics.bottom - fontMetrics.top
        val offsetBaseline = 0 - fontMetrics.top
        val intervalHeight = lineSpace + textHeight

        var lastTextLine: TextLine? = null
        val drawableWidth = drawable?.bounds?.width() ?: 0
        // Every line, not only the last, leaves room for the drawable and its interval.
        val textAreaWidth = if (drawableWidth > 0) {
            contentWidth - drawableWidth - imageInterval
        } else contentWidth
        while (lineStart < textLen) {
            measureBuilder.setLength(0)
            var i = lineStart
            val len = text.length
            val textLine = TextLine()
            lastTextLine = textLine

            var stop = false
            // Adds characters until a line break or until the width exceeds textAreaWidth; the
            // check i > lineStart keeps at least one character per line, so a narrow view still
            // moves forward.
            for (c in i until len) {
                i = c
                val char = text[i]
                // A "\r\n" pair counts as one break: endIndex points past both characters, and
                // neither goes into the line text.
                if (char == '\r') {
                    if (i < len - 1) {
                        if (text[i + 1] == '\n') ++i
                    }
                    textLine.endIndex = i + 1
                    stop = true
                    break
                } else if (char == '\n') {
                    textLine.endIndex = i + 1
                    stop = true
                    break
                } else if (char == '\t') {
                    measureBuilder.append(" ")
                    val measureText = textPaint.measureText(measureBuilder.toString())
                    if (measureText > textAreaWidth && i > lineStart) {
                        // The overflowing character is dropped from this line, and endIndex = i
                        // makes it start the next one.
                        measureBuilder.setLength(measureBuilder.length - 1)
                        textLine.endIndex = i
                        stop = true
                        break
                    }
                } else {
                    measureBuilder.append(char)
                    val measureText = textPaint.measureText(measureBuilder.toString())
                    if (measureText > textAreaWidth && i > lineStart) {
                        measureBuilder.setLength(measureBuilder.length - 1)
                        textLine.endIndex = i
                        stop = true
                        break
                    }
                }
            }
            if (stop.not()) {
                // The text ended without a break, so the line ends at the end of the text.
                textLine.endIndex = i + 1
            }
            textLine.text = measureBuilder.toString()
            // 计算文本宽高
            textLine.measuredWidth = textPaint.measureText(textLine.text)
            // Lines stack downward: with lineSpace 4, height 26 and paddingTop 10, the third line
            // (two already added) starts at 2 * 30 + 10 = 70.
            textLine.lineTop = measureData.size * intervalHeight + paddingTop
            textLine.lineBottom = textLine.lineTop + textHeight
            // Only Gravity.CENTER centers the line; any other value, END included, aligns it at
            // paddingLeft.
            textLine.x = if (gravity == Gravity.CENTER) {
                (contentWidth - textLine.measuredWidth) / 2 + paddingLeft
            } else {
                paddingLeft.toFloat()
            }
            textLine.right = textLine.x + textLine.measuredWidth
            textLine.baseline = textLine.lineTop + offsetBaseline
            measureData.add(textLine)
            lineStart = textLine.endIndex
        }

        lastData = lastTextLine
        // Empty text leaves measureData empty and keeps the size from super.onMeasure.
        lastTextLine ?: return
        // 图片与文字的布局
        if (gravity == Gravity.CENTER && drawableWidth > 0) {
            val lastTextLineWidth = lastTextLine.measuredWidth
            val left = (contentWidth - (lastTextLineWidth + drawableWidth + imageInterval)) / 2 + paddingLeft
            lastTextLine.x = left
            lastTextLine.right = left + lastTextLineWidth
        }
        // The height from the lines is used only when super.onMeasure gave 0; any nonzero height
        // is kept even if the lines do not fit.
        if (measuredHeight == 0) {
            setMeasuredDimension(measuredWidth, (lastTextLine.lineBottom + paddingBottom).toInt())
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Without a drawable, an event or a callback, the touch goes straight to View's handling.
        drawable ?: return super.onTouchEvent(event)
        event ?: return super.onTouchEvent(event)
        clickDrawableAction ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                // These are the bounds from the last onDraw, so a tap before the first draw is
                // tested against the drawable's original bounds.
                clickRect.set(drawable!!.bounds)
                clickRect.left -= clickPadding
                clickRect.top -= clickPadding
                clickRect.right += clickPadding
                clickRect.bottom += clickPadding
                pressInside = clickRect.contains(event.x.toInt(), event.y.toInt())
                downInside = pressInside
            }
            MotionEvent.ACTION_MOVE -> {
                if (pressInside) {
                    // Once the pointer leaves the touchSlop range around the down point, the click
                    // stays cancelled for the rest of the gesture.
                    if (abs(downX - event.x) > touchSlop || abs(downY - event.y) > touchSlop) {
                        pressInside = false
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_OUTSIDE -> {
                if (pressInside) {
                    // The padded rectangle grows evenly on all sides, so its center is the
                    // drawable's center.
                    clickDrawableAction?.invoke(clickRect.centerX(), clickRect.centerY())
                }
            }
        }
        // The result always comes from View's own handling, whether or not the drawable click
        // fired.
        return super.onTouchEvent(event)
    }

    /**
     * One laid-out line: its visible text, the index after it in text (past any break), its width,
     * its top, bottom and baseline, and its left and right x.
     */
    class TextLine {
        var text = ""
        var endIndex = 0
        var measuredWidth = 0f
        var lineTop = 0f
        var lineBottom = 0f
        @JvmField var x = 0f
        var right = 0f
        var baseline = 0f
    }
}
