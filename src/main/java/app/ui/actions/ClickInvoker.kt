/*
 * Adapts a no-argument lambda to a View click listener and ignores the clicked view.
 */
package app.ui.actions

import android.view.View

/** 实现一个点击回调 */
class ClickInvoker(private val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(p0: View?) {
        callback.invoke()
    }
}
