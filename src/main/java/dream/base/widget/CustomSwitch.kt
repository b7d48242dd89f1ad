/*
 * Two-option toggle built from a rounded background, a sliding thumb image and two centred labels
 * stacked in a FrameLayout. onMeasure sizes each child to half the width and stores that half as
 * the slide distance. Tapping the unselected label animates the thumb across and greys the other
 * label at once. When the slide ends, it colours the tapped label and reports 0 for left or 1 for
 * right to the switch listener. The selected side is read from the thumb's translationX, and the
 * animating flag blocks taps until a slide finishes.
 */
package dream.base.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.fennovia.android.R

import dream.base.utils.ThemeColors

class CustomSwitch : FrameLayout {
    /**
     * The thumb is added before the labels, so it is drawn beneath them.
     */
    private val slider = ImageView(context)
    private val leftInfo = TextView(context)
    private val rightInfo = TextView(context)

    /**
     * These getters let callers restyle the thumb and labels, for example to replace the "left"
     * and "right" texts set in the constructors.
     */
    val sliderView: ImageView
        get() = slider

    val leftInfoView: TextView
        get() = leftInfo

    val rightInfoView: TextView
        get() = rightInfo

    /**
     * All three constructors run the same setup, so a change to the labels, drawables or click
     * handling must be repeated in each.
     */
    constructor(context: Context) : super(context) {
        setBackgroundResource(R.drawable.shape_corner100_f5f5f5)
        slider.setBackgroundResource(R.drawable.shape_stroke1px_ccc_corner100_bg_white)
        leftInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            text = "left"
            setTextColor(ThemeColors.selectedTextColor)
        }
        rightInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.unselectedTextColor)
            text = "right"
        }
        // The order of addView sets the drawing order. No layout params are passed here, because
        // onMeasure assigns every child's size.
        addView(slider)
        addView(leftInfo)
        addView(rightInfo)

        leftInfo.setOnClickListener {
            // This acts only when idle and when the thumb is not already at 0 (left). Since taps
            // are blocked mid-slide, an idle thumb sits at either 0 or offset.
            if (!animating && sliderView.translationX != 0f) {
                animating = true
                // The thumb slides from the right position (offset) back to 0 over 200 ms; the
                // start value is fixed rather than read from the thumb.
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", offset, 0f).apply {
                    duration = 200L
                }
                animator.start()
                // Although the listener is added after start(), it still gets the end callback,
                // which clears the flag, highlights the left label and reports index 0.
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        animating = false
                        leftInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(0)
                    }
                })
                // The right label is greyed at once, but the left label turns selected only when
                // the slide ends, so for 200 ms neither label is highlighted.
                rightInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }

        rightInfo.setOnClickListener {
            // A right tap acts only when the thumb is at 0, that is, when the left option is
            // selected. It mirrors the left handler: the thumb slides from 0 to offset, then index
            // 1 is reported.
            if (!animating && sliderView.translationX == 0f) {
                animating = true
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", 0f, offset).apply {
                    duration = 200L
                }
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        animating = false
                        rightInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(1)
                    }
                })
                leftInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        setBackgroundResource(R.drawable.shape_corner100_f5f5f5)
        slider.setBackgroundResource(R.drawable.shape_stroke1px_ccc_corner100_bg_white)
        leftInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            text = "left"
            setTextColor(ThemeColors.selectedTextColor)
        }
        rightInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.unselectedTextColor)
            text = "right"
        }
        addView(slider)
        addView(leftInfo)
        addView(rightInfo)

        leftInfo.setOnClickListener {
            if (!animating && sliderView.translationX != 0f) {
                animating = true
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", offset, 0f).apply {
                    duration = 200L
                }
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        animating = false
                        leftInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(0)
                    }
                })
                rightInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }

        rightInfo.setOnClickListener {
            if (!animating && sliderView.translationX == 0f) {
                animating = true
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", 0f, offset).apply {
                    duration = 200L
                }
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        animating = false
                        rightInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(1)
                    }
                })
                leftInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        setBackgroundResource(R.drawable.shape_corner100_f5f5f5)
        slider.setBackgroundResource(R.drawable.shape_stroke1px_ccc_corner100_bg_white)
        leftInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            text = "left"
            setTextColor(ThemeColors.selectedTextColor)
        }
        rightInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.unselectedTextColor)
            text = "right"
        }
        addView(slider)
        addView(leftInfo)
        addView(rightInfo)

        leftInfo.setOnClickListener {
            if (!animating && sliderView.translationX != 0f) {
                animating = true
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", offset, 0f).apply {
                    duration = 200L
                }
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        animating = false
                        leftInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(0)
                    }
                })
                rightInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }

        rightInfo.setOnClickListener {
            if (!animating && sliderView.translationX == 0f) {
                animating = true
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", 0f, offset).apply {
                    duration = 200L
                }
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        animating = false
                        rightInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(1)
                    }
                })
                leftInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }
    }

    /**
     * Slide distance in pixels, set to half the measured width in onMeasure; it is 0 before the
     * first measure pass.
     */
    private var offset = 0f

    /**
     * True while the slider is moving; clicks are ignored until it stops.
     */
    private var animating = false

    /**
     * The listener receives 0 after the thumb reaches the left and 1 after it reaches the right. A
     * tap that starts no slide never calls it, and setSwitchListener replaces any earlier
     * listener.
     */
    private var switchListener: ((Int) -> Unit)? = null

    fun setSwitchListener(switch: (Int) -> Unit) {
        switchListener = switch
    }

    /**
     * The layout is measured once to learn the width, the children's layout params are rewritten,
     * and it is measured again so the children get the new sizes. Example: a 300 px switch gives
     * halfWidth 150, so the thumb and both labels are 150 px wide, the right label starts 150 px
     * in, and offset becomes 150. Integer division drops an odd pixel, so 301 also gives 150.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val halfWidth = measuredWidth / 2
        val height = measuredHeight
        slider.layoutParams.width = halfWidth
        slider.layoutParams.height = height
        leftInfo.layoutParams.apply {
            width = halfWidth
            this.height = height
        }
        rightInfo.layoutParams.apply {
            width = halfWidth
            this.height = height
        }
        (rightInfo.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin = halfWidth
        // The click handlers read this value when they build the next slide animation.
        offset = halfWidth.toFloat()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
