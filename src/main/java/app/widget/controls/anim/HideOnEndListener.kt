/*
 * Animator listener that turns a BottomShadowView INVISIBLE, still occupying layout space, when an
 * animation ends; the start, repeat and cancel callbacks do nothing.
 */
package app.widget.controls.anim

import android.animation.Animator
import android.view.View
import dream.base.widget.right_float_page.BottomShadowView

class HideOnEndListener(private val controller: BottomShadowView) : Animator.AnimatorListener {

    override fun onAnimationRepeat(animator: Animator) {
    }

    override fun onAnimationEnd(animator: Animator) {
        controller.visibility = View.INVISIBLE
    }

    override fun onAnimationCancel(animator: Animator) {
    }

    override fun onAnimationStart(animator: Animator) {
    }
}
