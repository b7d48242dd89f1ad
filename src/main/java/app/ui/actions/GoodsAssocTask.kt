/*
 * Categorizes the optional first list and the second list with GoodsCode, then posts onFinish to
 * the main handler. This lets the sorting run off the main thread while the finishing UI work runs
 * on it.
 */
package app.ui.actions

import app.chat.text.MainHandlerHolder
import app.industry.select.GoodsCode
import com.fennovia.android.bean.SearchGoods

/** 整理搜索结果后回到主线程回调 */
class GoodsAssocTask(
    private val firstList: MutableList<out SearchGoods>?,
    private val secondList: MutableList<out SearchGoods>,
    private val onFinish: () -> Unit
) : Runnable {
    override fun run() {
        firstList?.let { GoodsCode.categorizeSearchGoods(it) }
        GoodsCode.categorizeSearchGoods(secondList)
        MainHandlerHolder.mainHandler.post { onFinish() }
    }
}
