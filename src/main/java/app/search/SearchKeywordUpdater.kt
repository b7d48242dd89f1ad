/*
 * Replaces the activity's recommended keywords with the response list and refreshes its adapter. A
 * null list leaves the list empty rather than keeping old entries.
 */
package app.search

import com.fennovia.android.bean.RecommendGoods6Bean
import com.fennovia.android.ui.search.SearchGoodsActivity

/** 接口推荐词赋值 */
class SearchKeywordUpdater(
    private val listener: SearchGoodsActivity.RecommendCallback,
    private val keywordList: MutableList<RecommendGoods6Bean.Data>?
) : () -> Unit {
    override fun invoke() {
        listener.activity.recommendGoods.clear()
        if (keywordList != null) {
            listener.activity.recommendGoods.addAll(keywordList)
        }
        listener.activity.recommendAdapter.notifyDataSetChanged()
    }
}
