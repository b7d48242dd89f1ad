package app.goods.trade.filter

class FilterRunnable(val owner: FilterOptionCallback) : Runnable {

    // 执行可选的检查回调，结果不使用
    override fun run() {
        // When onCheck is null, running this does nothing.
        owner.outer.outer.callbacks.onCheck?.invoke()
    }

}
