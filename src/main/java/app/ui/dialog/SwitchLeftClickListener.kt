/*
 * Handles taps on a CustomizeSwitch's left side: slides the slider back to translationX 0 over 200
 * ms and greys the right label at once. When the animation ends it highlights the left label and
 * reports 0 to switchListener.
 */
package app.ui.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import dream.base.widget.CustomizeSwitch

class SwitchLeftClickListener(private val myView: CustomizeSwitch) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any nonzero offset, including one reached mid-slide, counts as not at the left.
        if (myView.sliderView.translationX != 0f) {
            val anim = ObjectAnimator.ofFloat(myView.sliderView, "translationX", myView.sliderTravel, 0f)
            anim.duration = 200
            anim.start()
            anim.addListener(object: AnimatorEndAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    myView.leftInfoView.setTextColor(myView.selectTextColor)
                    myView.switchListener?.invoke(0)
                }
            })
            myView.rightInfoView.setTextColor(myView.normalTextColor)
        }
    }
}
