package shared.ui.vip.goods.callback

import com.fennovia.android.ui.company_vip.VipGoods6ListActivity
import com.google.android.material.tabs.TabLayout

/**
 * Selecting a tab of the industry menu picks that industry (tab 0 is "all") and reloads the goods
 * with the spinner shown.
 */
class TabSelectedListener(private val activity: VipGoods6ListActivity) : (TabLayout.Tab, Int) -> Unit {
    override fun invoke(tab: TabLayout.Tab, position: Int) {
        activity.selectIndustry(position)
        activity.refreshLayout.isRefreshing = true
        activity.loadGoods(activity)
    }
}
