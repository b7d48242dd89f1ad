/*
 * Prepares keyword-search results and then posts onFinish to the main handler. Each keyword good
 * gets a showKey built from its bracketed keywords with the search keyword highlighted. Associated
 * and other goods are categorized, and each assoc_pro is cut down to the entries that contain the
 * keyword.
 */
package app.ui.actions

import app.chat.text.CommonUtils
import app.chat.text.MainHandlerHolder
import app.industry.select.GoodsCode
import com.fennovia.android.R
import com.fennovia.android.bean.SearchGoods10
import com.fennovia.android.bean.SearchGoods6

/** 对表示商品关键词的结果进行处理的任务 */
class GoodsKeywordTask(
    private val keywordGoods: MutableList<SearchGoods6>?,
    private val keyword: String,
    private val assocGoodsList: MutableList<SearchGoods10>,
    private val otherGoodsList: MutableList<SearchGoods10>,
    private val onFinish: () -> Unit
) : Runnable {

    override fun run() {
        keywordGoods?.let {
            GoodsCode.categorizeSearchGoods(keywordGoods)
            keywordGoods.forEach { goods ->
                val bracketKeywords = goods.keyword ?: listOf()
                if (bracketKeywords.isNotEmpty()) {
                    // Keeps at most the first 20 keywords. For example, ["a","b"] is joined to
                    // "[a] [b]" before the search keyword is highlighted in color_ec1b1b.
                    val keywords = if (bracketKeywords.size > 20) {
                        bracketKeywords.subList(0, 20)
                    } else {
                        bracketKeywords
                    }
                    goods.showKey = CommonUtils.highlightKeyword(keywords.joinToString(separator = " ") { "[" + it + "]" }, keyword, R.color.color_ec1b1b, false)
                }
            }
        }

        GoodsCode.categorizeSearchGoods(assocGoodsList)
        assocGoodsList.forEach { g ->
            g.assoc_pro?.let { assoc -> g.assoc_pro = assoc.split(";").filter { it.contains(keyword) }.joinToString(";") }
        }

        GoodsCode.categorizeSearchGoods(otherGoodsList)
        otherGoodsList.forEach { g ->
            g.assoc_pro?.let { assoc -> g.assoc_pro = assoc.split(";").filter { it.contains(keyword) }.joinToString(";") }
        }
        MainHandlerHolder.mainHandler.post { onFinish() }
    }
}
