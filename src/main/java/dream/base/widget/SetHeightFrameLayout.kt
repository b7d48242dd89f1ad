package dream.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.chat.text.DimenUtils

/**
 * A frame whose height the content sets: a web page reports its height (in CSS pixels, which are
 * dp), and the frame takes it on the next layout. At 0 the frame measures as usual.
 */
class SetHeightFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var setHeight: Int = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (setHeight > 0) {
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(DimenUtils.dpToPx(setHeight.toFloat()), View.MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
