/*
 * When run, selects the tab at index and scrolls the tab strip and its indicator to that tab.
 */
package com.fennovia.android.ui.company_vip

import com.google.android.material.tabs.TabLayout

class TabScrollRunnable(val tabLayout: TabLayout, val index: Int) : Runnable {
    override fun run() {
        tabLayout.selectTab(tabLayout.getTabAt(index), true)
        tabLayout.setScrollPosition(index, 0f, true, true)
    }
}
