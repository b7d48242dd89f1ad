package app.goods.trade.filter

class OuterRunnable(private val outer: ActionRunner.Task) : Runnable {
    override fun run() {
        // Does nothing when action is null.
        outer.parent.owner.holder.action?.invoke()
    }
}
