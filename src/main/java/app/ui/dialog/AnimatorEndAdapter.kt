package app.ui.dialog

/** Listens for the end of an animation only. */
typealias AnimatorEndAdapter = android.animation.AnimatorListenerAdapter
