/*
 * Wraps an optional action as a Runnable, and a null action makes run do nothing.
 */
package app.goods.trade.filter

class OuterRunnable(private val action: (() -> Unit)?) : Runnable {
    override fun run() {
        action?.invoke()
    }
}
