/*
 * Slides a view in from the right: show makes it visible and animates translationX from 300 dp,
 * converted by DimenUtils, to 0 over 250 ms.
 */
package app.widget.controls.anim

import android.animation.ObjectAnimator
import android.view.View
import app.chat.text.DimenUtils

class SlideController(val view: View, val offset: Int) {
    var shown = false

    var visibilityCondition: (() -> Boolean)? = null

    fun show() {
        view.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(view, "translationX", DimenUtils.dpToPxFloat(300f), 0f)
            .setDuration(250)
            .start()
        // Set when the slide starts, not when it finishes.
        shown = true
    }
}
