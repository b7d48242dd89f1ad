/*
 * A page-change callback for RecommendGoodsActivity that moves the bold tab text to the new page's
 * tab and scrolls the tab strip there. The un-bold step must run before selectedIndex is
 * overwritten, because it reads the old index.
 */
package app.goods.list

import android.graphics.Typeface
import com.fennovia.android.ui.goods.RecommendGoodsActivity
import app.chat.text.CommonUtils

class RecommendGoodsPageListener(private val activity: RecommendGoodsActivity): Function1<Int, Unit> {
    override fun invoke(position: Int) {
        CommonUtils.getTabTextView(activity.tabLayout
            .getTabAt(activity.selectedIndex))?.typeface = Typeface.DEFAULT

        activity.selectedIndex = position
        activity.tabLayout
            .setScrollPosition(position, 0f, true, true)

        CommonUtils.getTabTextView(activity.tabLayout
            .getTabAt(activity.selectedIndex))?.typeface = Typeface.DEFAULT_BOLD
    }
}
