/*
 * Wraps a no-argument callback as a function object that just calls it.
 */
package app.ui.actions

/** 调用传入的回调 */
class InvokeCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke()
    }
}
