/*
 * Replaces the activity's results after a goods-code search with recommended goods followed by
 * customs goods, titling the first item of each non-empty section. The empty page shows only when
 * both lists are empty. Highlighting is switched on, and the highlight text is the search param
 * formatted by GoodsCode.addGoodsCodeDot2.
 */
package app.search

import android.view.View
import app.industry.select.GoodsCode
import com.fennovia.android.R
import com.fennovia.android.bean.SearchGoods10
import com.fennovia.android.bean.SearchGoods6
import com.fennovia.android.ui.search.SearchGoodsActivity
import dream.base.ui.DreamApp

/** 商品搜索结果更新任务 */
class SearchGoodsUpdater(
    private val listener: SearchGoodsActivity.CodeSearchCallback,
    private val recommendGoods: List<SearchGoods6>,
    private val customsGoods: List<SearchGoods10>
) : () -> Unit {
    override fun invoke() {
        listener.activity.searchResults.clear()
        listener.activity.searchResults.addAll(recommendGoods)
        listener.activity.searchResults.addAll(customsGoods)
        if (recommendGoods.isNotEmpty()) {
            // Titles are set after addAll on the same objects, so they still appear in the list.
            recommendGoods[0].categoryTitle = DreamApp.getStr(R.string.search_recommend_goods)
        }
        if (customsGoods.isNotEmpty()) {
            customsGoods[0].categoryTitle = DreamApp.getStr(R.string.search_customs_code)
        }
        listener.activity.emptyDataPage.visibility = if (listener.activity.searchResults.isNotEmpty()) View.INVISIBLE else View.VISIBLE
        listener.activity.isKeywordHighlighted = true
        listener.activity.highlightKeyword = GoodsCode.addGoodsCodeDot2(listener.param)
        listener.activity.adapter.notifyDataSetChanged()
    }
}
