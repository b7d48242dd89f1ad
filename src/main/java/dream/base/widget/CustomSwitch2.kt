/*
 * Three-option segmented toggle in which a thumb image slides under three equal labels stacked in
 * a FrameLayout. onMeasure splits the width into thirds, places the labels side by side and stores
 * one third as offset, so a translationX of 0, offset or offset * 2 stands for position 0, 1 or 2.
 * A label tap starts a slide from wherever the thumb is and greys the other two labels at once. On
 * reaching the target, the slide colours the tapped label and reports its index. Taps are allowed
 * mid-slide, and replaceSlideAnimator keeps only the newest slide alive, so only its end is
 * reported.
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

class CustomSwitch2 : FrameLayout {
    /**
     * The thumb is added before the labels, so it is drawn under them.
     */
    private val slider = ImageView(context)
    private val leftInfo = TextView(context)
    private val centerInfo = TextView(context)
    private val rightInfo = TextView(context)

    /**
     * Public access to the thumb and labels lets callers change the texts and styling set in the
     * constructors.
     */
    val sliderView: ImageView
        get() = slider

    val leftInfoView: TextView
        get() = leftInfo

    val centerInfoView: TextView
        get() = centerInfo

    val rightInfoView: TextView
        get() = rightInfo

    /**
     * The three constructors perform the same setup, so edits to labels, drawables or handlers
     * must be copied into each.
     */
    constructor(context: Context) : super(context) {
        setBackgroundResource(R.drawable.shape_corner100_f5f5f5)
        slider.setBackgroundResource(R.drawable.shape_stroke1px_ccc_corner100_bg_white)
        leftInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.selectedTextColor)
            text = "left"
        }
        centerInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.unselectedTextColor)
            text = "center"
        }
        rightInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.unselectedTextColor)
            text = "right"
        }

        // The children are added without layout params; onMeasure assigns their sizes and left
        // margins, and must run before the segments line up.
        addView(slider)
        addView(leftInfo)
        addView(centerInfo)
        addView(rightInfo)

        leftInfo.setOnClickListener {
            // The tap is skipped only when the thumb sits exactly at 0. During a slide the thumb
            // lies between positions, so a tap then starts a new animation.
            if (sliderView.translationX != 0f) {
                // The slide starts from the thumb's current translationX, so an interrupted slide
                // continues from where it stopped instead of jumping. Example: with offset 100, a
                // thumb midway at 150 slides from 150 to 0.
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", sliderView.translationX, 0f).apply {
                    duration = 200L
                }
                // This must come before start(). It strips the listeners from any slide still
                // running and cancels it, so the interrupted slide neither recolours its label nor
                // reports its index.
                replaceSlideAnimator(animator)
                animator.start()
                // Only this animator's end reports position 0. If a later tap replaces the
                // animator, this listener is removed first and never fires.
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        leftInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(0)
                    }
                })
                // The other labels are greyed immediately, but the left one turns selected only
                // when the slide ends, so mid-slide no label may be highlighted.
                centerInfoView.setTextColor(ThemeColors.unselectedTextColor)
                rightInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }

        centerInfo.setOnClickListener {
            // The centre label's target is offset, one segment right of 0, and index 1 is reported
            // at the end.
            if (sliderView.translationX != offset) {
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", sliderView.translationX, offset).apply {
                    duration = 200L
                }
                replaceSlideAnimator(animator)
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        centerInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(1)
                    }
                })
                leftInfoView.setTextColor(ThemeColors.unselectedTextColor)
                rightInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }

        rightInfo.setOnClickListener {
            // The right target is offset * 2; for a 300 px switch that is 200, the left edge of
            // the last third.
            if (sliderView.translationX != offset * 2) {
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", sliderView.translationX, offset * 2).apply {
                    duration = 200L
                }
                replaceSlideAnimator(animator)
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        rightInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(2)
                    }
                })
                leftInfoView.setTextColor(ThemeColors.unselectedTextColor)
                centerInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }
    }

    /**
     * This constructor is used for XML inflation and repeats the setup above.
     */
    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        setBackgroundResource(R.drawable.shape_corner100_f5f5f5)
        slider.setBackgroundResource(R.drawable.shape_stroke1px_ccc_corner100_bg_white)
        leftInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.selectedTextColor)
            text = "left"
        }
        centerInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.unselectedTextColor)
            text = "center"
        }
        rightInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.unselectedTextColor)
            text = "right"
        }

        addView(slider)
        addView(leftInfo)
        addView(centerInfo)
        addView(rightInfo)

        leftInfo.setOnClickListener {
            if (sliderView.translationX != 0f) {
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", sliderView.translationX, 0f).apply {
                    duration = 200L
                }
                replaceSlideAnimator(animator)
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        leftInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(0)
                    }
                })
                centerInfoView.setTextColor(ThemeColors.unselectedTextColor)
                rightInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }

        centerInfo.setOnClickListener {
            if (sliderView.translationX != offset) {
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", sliderView.translationX, offset).apply {
                    duration = 200L
                }
                replaceSlideAnimator(animator)
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        centerInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(1)
                    }
                })
                leftInfoView.setTextColor(ThemeColors.unselectedTextColor)
                rightInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }

        rightInfo.setOnClickListener {
            if (sliderView.translationX != offset * 2) {
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", sliderView.translationX, offset * 2).apply {
                    duration = 200L
                }
                replaceSlideAnimator(animator)
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        rightInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(2)
                    }
                })
                leftInfoView.setTextColor(ThemeColors.unselectedTextColor)
                centerInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        setBackgroundResource(R.drawable.shape_corner100_f5f5f5)
        slider.setBackgroundResource(R.drawable.shape_stroke1px_ccc_corner100_bg_white)
        leftInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.selectedTextColor)
            text = "left"
        }
        centerInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.unselectedTextColor)
            text = "center"
        }
        rightInfo.apply {
            gravity = Gravity.CENTER
            textSize = 11f
            setTextColor(ThemeColors.unselectedTextColor)
            text = "right"
        }

        addView(slider)
        addView(leftInfo)
        addView(centerInfo)
        addView(rightInfo)

        leftInfo.setOnClickListener {
            if (sliderView.translationX != 0f) {
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", sliderView.translationX, 0f).apply {
                    duration = 200L
                }
                replaceSlideAnimator(animator)
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        leftInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(0)
                    }
                })
                centerInfoView.setTextColor(ThemeColors.unselectedTextColor)
                rightInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }

        centerInfo.setOnClickListener {
            if (sliderView.translationX != offset) {
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", sliderView.translationX, offset).apply {
                    duration = 200L
                }
                replaceSlideAnimator(animator)
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        centerInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(1)
                    }
                })
                leftInfoView.setTextColor(ThemeColors.unselectedTextColor)
                rightInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }

        rightInfo.setOnClickListener {
            if (sliderView.translationX != offset * 2) {
                val animator = ObjectAnimator.ofFloat(sliderView, "translationX", sliderView.translationX, offset * 2).apply {
                    duration = 200L
                }
                replaceSlideAnimator(animator)
                animator.start()
                animator.addListener(object : AnimationEndAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        rightInfoView.setTextColor(ThemeColors.selectedTextColor)
                        switchListener?.invoke(2)
                    }
                })
                leftInfoView.setTextColor(ThemeColors.unselectedTextColor)
                centerInfoView.setTextColor(ThemeColors.unselectedTextColor)
            }
        }
    }

    /**
     * Width of one segment in pixels, set in onMeasure. It stays 0 until the first measure, and
     * onMeasure uses that to skip rescaling the thumb.
     */
    private var offset = 0f

    /**
     * The slide most recently started by a tap; replaceSlideAnimator cancels it when the next tap
     * starts another.
     */
    private var slideAnimator: Animator? = null

    /**
     * Receives 0, 1 or 2 when a slide reaches the left, centre or right segment; only the latest
     * listener passed to setSwitchListener is kept.
     */
    private var switchListener: ((Int) -> Unit)? = null

    fun setSwitchListener(switch: (Int) -> Unit) {
        switchListener = switch
    }

    /**
     * removeAllListeners runs before cancel because cancelling an Animator delivers onAnimationEnd
     * to its listeners. That would mark the old target selected and call switchListener with a
     * stale index. Before the first tap the previous animator is null, and the ?. calls then do
     * nothing.
     */
    private fun replaceSlideAnimator(animator: Animator) {
        slideAnimator?.removeAllListeners()
        slideAnimator?.cancel()
        slideAnimator = animator
    }

    /**
     * This measures twice. The first pass supplies measuredWidth, the children's layout params are
     * rewritten from it, and the second pass measures the children at those sizes. Example: a
     * width of 300 gives thirdWidth 100, the labels span 0–100, 100–200 and 200–300 through left
     * margins 0, 100 and 200, and offset becomes 100. Integer division can leave up to two pixels
     * on the right uncovered; a width of 302 still gives 100.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val thirdWidth = measuredWidth / 3
        val height = measuredHeight
        slider.layoutParams.width = thirdWidth
        slider.layoutParams.height = height
        leftInfo.layoutParams.apply {
            width = thirdWidth
            this.height = height
        }
        centerInfo.layoutParams.apply {
            (this as? ViewGroup.MarginLayoutParams)?.leftMargin = thirdWidth
            width = thirdWidth
            this.height = height
        }
        rightInfo.layoutParams.apply {
            (this as? ViewGroup.MarginLayoutParams)?.leftMargin = thirdWidth * 2
            width = thirdWidth
            this.height = height
        }
        // This rescales the thumb to the new segment width so it stays on the same segment, using
        // the old offset before the next line overwrites it. It is skipped while offset is 0 to
        // avoid dividing by zero. Example: offset 100 with the thumb at 200 (right), then a new
        // width of 450, gives thirdWidth 150 and translationX 200 / 100 * 150 = 300, which is 2 *
        // 150.
        if (offset != 0f) slider.translationX = slider.translationX / offset * thirdWidth
        offset = thirdWidth.toFloat()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
