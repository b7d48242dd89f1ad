package dream.base.widget

/** Listens for the end of an animation only. */
typealias AnimationEndAdapter = android.animation.AnimatorListenerAdapter
