/*
 * Handles a switch between trade tabs, but only when the company has both import and export
 * trades; otherwise the tap does nothing. It sets tradeType from the tab, resets the keyword and
 * filter index, refreshes the filter tags and description, and reloads goods from page 1.
 */
package app.company.detail

import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.google.android.material.tabs.TabLayout

class TabSelectLambda(
    private val helper: CompanyHomeActivity.CompanyInfoHelper,
) : (TabLayout.Tab, Int) -> Unit {

    override fun invoke(p1: TabLayout.Tab, index: Int) {
        if (helper.activity.hasBothTrades) {
            // "1": 进口, "2": 出口
            helper.activity.tradeType = if (index == 0) "1" else "2"
            helper.activity.keyword = ""
            // Index 0 is the "全部" label, matching the empty keyword set just above.
            helper.activity.goodsTypeIndex = 0
            helper.refreshGoodsTypes()
            helper.updateTradeDesc()
            helper.activity.pageNum = 1
            CompanyHomeActivity.loadGoods(helper.activity)
        }
    }
}
