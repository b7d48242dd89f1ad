/*
 * Makes the selected tab's label bold and returns the unselected tab's label to the default
 * typeface. Reselecting a tab changes nothing.
 */
package app.chat.text

import android.graphics.Typeface
import com.google.android.material.tabs.TabLayout

class TabFontListener : TabLayout.OnTabSelectedListener {
	override fun onTabReselected(tab: TabLayout.Tab?) {

	}

	override fun onTabUnselected(tab: TabLayout.Tab?) {
		// When no text view is found for the tab, the typeface is left as it is.
		val tv = CommonUtils.getTabTextView(tab)
		tv?.typeface = Typeface.DEFAULT
	}

	override fun onTabSelected(tab: TabLayout.Tab?) {
		val tv = CommonUtils.getTabTextView(tab)
		tv?.typeface = Typeface.DEFAULT_BOLD
	}
}
