/*
 * Animator listener that makes the given SlideController's view INVISIBLE when an animation ends,
 * so the view keeps its layout space; the other callbacks do nothing.
 */
package app.widget.controls.anim

import android.animation.Animator
import android.view.View

class ControllerHideListener(private val controller: SlideController) :
    Animator.AnimatorListener {
    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        controller.view.visibility = View.INVISIBLE
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
