/*
 * Shows the fragment's toolbar, if there is one, when called with visible true. When false it
 * makes the toolbar invisible, which keeps its layout space.
 */
package app.web.jsbridge

import android.view.View

internal class ProgressVisibilityFunction(private val fragment: BaseWebFragment) : Function3<Boolean, Int, String?, Unit> {
    public override fun invoke(visible: Boolean, value: Int, text: String?): Unit {
        fragment.toolbar?.apply {
            visibility = if (visible) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        return Unit
    }
}
