/*
 * Reports each selected tab and its tag to callback. A null tab, unselection and reselection are
 * ignored.
 */
package app.chat.text

import com.google.android.material.tabs.TabLayout

class TabSelectListener(private val callback: (TabLayout.Tab, Any?) -> Unit) : TabLayout.OnTabSelectedListener {

	override fun onTabSelected(tab: TabLayout.Tab?) {
		if (tab != null) {
			callback(tab, tab.tag)
		}
	}

	override fun onTabUnselected(tab: TabLayout.Tab?) {
	}

	override fun onTabReselected(tab: TabLayout.Tab?) {
	}
}
