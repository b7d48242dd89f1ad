/*
 * Moves the category pager to a clicked tab. It records the position first, so the pager's page
 * callback sees no change and skips re-syncing the tabs.
 */
package app.demand.list

import com.google.android.material.tabs.TabLayout

class CategoryTabSelectListener(private val fragment: AllCategoryFragment) : (TabLayout.Tab, Int) -> Unit {
    override fun invoke(tab: TabLayout.Tab, position: Int) {
        fragment.apply {
            if (selectedIndex != position) {
                selectedIndex = position
                viewPager2.setCurrentItem(selectedIndex)
            }
        }
    }
}
