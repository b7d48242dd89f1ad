/*
 * Runs after a keyword search to fill the activity's shared searchResults, title the first item of
 * each section, set the footer load state and empty page, and refresh the adapter. Load mode 1
 * rebuilds the list from all three lists. Other modes only append customsList, so only that
 * section grows on later pages. Highlighting is switched off and the callback's keyword becomes
 * the highlight text.
 */
package app.search

import android.view.View
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.SearchGoods
import com.fennovia.android.bean.SearchGoods10
import com.fennovia.android.ui.search.SearchGoodsActivity
import dream.base.ui.DreamApp

/** 关键词搜索结果更新任务 */
class SearchGoodsResultUpdater(
    private val listener: SearchGoodsActivity.KeywordSearchCallback,
    private val goodsList: List<SearchGoods>,
    private val nameGoodsList: List<SearchGoods10>,
    private val customsList: List<SearchGoods10>
) : () -> Unit {
    override fun invoke() {
        if (listener.loadMode == 1) {
            listener.activity.searchResults.clear()
            listener.activity.searchResults.addAll(goodsList)
            listener.activity.searchResults.addAll(nameGoodsList)
            if (nameGoodsList.isNotEmpty()) {
                // The title is set after addAll, but the list holds the same object, so the header
                // still shows.
                nameGoodsList[0].categoryTitle = DreamApp.getStr(R.string.search_product_name)
            }
            if (customsList.isNotEmpty()) {
                customsList[0].categoryTitle = DreamApp.getStr(R.string.search_customs_name)
            }
        }
        listener.activity.searchResults.addAll(customsList)
        // The empty page is hidden first and shown again only if the merged list ended up empty.
        listener.activity.emptyDataPage.visibility = View.INVISIBLE
        if (listener.activity.searchResults.isEmpty()) {
            listener.activity.recyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
            listener.activity.emptyDataPage.visibility = View.VISIBLE
        } else {
            // Exactly 20 customs items keeps the footer in LOADING. Any other count, such as 13,
            // sets LOAD_SUCCESS.
            if (customsList.size == 20) {
                listener.activity.recyclerView.setLoadFinish(LoadingViewHolder.LOADING)
            } else {
                listener.activity.recyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
            }
        }
        listener.activity.isKeywordHighlighted = false
        listener.activity.highlightKeyword = listener.keyword
        listener.activity.adapter.notifyDataSetChanged()
        // Only a first-page load hides the progress layout.
        if (listener.loadMode == 1) {
            listener.activity.progressLayout.visibility = View.GONE
        }
    }
}
