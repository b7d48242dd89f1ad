/*
 * Mirror of SwitchLeftClickListener: slides the slider from 0 to sliderTravel over 200 ms and
 * greys the left label at once. When the animation ends it highlights the right label and reports
 * 1.
 */
package app.ui.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import dream.base.widget.CustomizeSwitch

class SwitchRightClickListener(private val myView: CustomizeSwitch) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only a slider resting exactly at 0 moves, so taps during a slide are ignored.
        if (myView.sliderView.translationX == 0f) {
            val anim = ObjectAnimator.ofFloat(myView.sliderView, "translationX", 0f, myView.sliderTravel)
            anim.duration = 200
            anim.start()
            anim.addListener(object: AnimatorEndAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    myView.rightInfoView.setTextColor(myView.selectTextColor)
                    myView.switchListener?.invoke(1)
                }
            })
            myView.leftInfoView.setTextColor(myView.normalTextColor)
        }
    }
}
