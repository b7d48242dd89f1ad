/*
 * A tab callback that records the position as selectedIndex and switches the view pager there
 * without animation. It skips setCurrentItem when the pager already shows that page.
 */
package app.goods.list

import com.fennovia.android.ui.goods.RecommendGoodsActivity
import com.google.android.material.tabs.TabLayout

class RecommendGoodsTabListener(
    private val activity: RecommendGoodsActivity,
): Function2<TabLayout.Tab, Int, Unit> {
    override fun invoke(tab: TabLayout.Tab, position: Int) {
        activity.apply {
            selectedIndex = position
            viewPager.run {
                if (currentItem != position) {
                    setCurrentItem(position, false)
                }
            }
        }
    }
}
