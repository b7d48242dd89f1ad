package app.goods.trade.filter

import com.fennovia.android.ui.goods6.country_trader.SelectCountryLayout

class FilterRunnable(val owner: SelectCountryLayout) : Runnable {

    // 执行可选的检查回调，结果不使用
    override fun run() {
        // When the back hook is null, running this does nothing.
        owner.slideController.visibilityCondition?.invoke()
    }

}
