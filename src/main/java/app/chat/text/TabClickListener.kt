package app.chat.text

import com.google.android.material.tabs.TabLayout

class TabClickListener(private val onClick: (TabLayout.Tab, Int) -> Unit) : TabLayout.OnTabSelectedListener {

	/**
	 * A tab becoming selected is reported with its position.
	 */
	override fun onTabSelected(tab: TabLayout.Tab?) {
		if (tab != null) {
			onClick(tab, tab.position)
		}
	}

	override fun onTabUnselected(tab: TabLayout.Tab?) {
	}

	override fun onTabReselected(tab: TabLayout.Tab?) {
	}
}
