/*
 * Switches the goods specification flow view between the full list and its first visibleCount
 * entries on each click. It updates the label and arrow, then puts the highlight back on the
 * remembered selectIndex.
 */
package app.goods.trade.filter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fennovia.android.R
import kotlin.jvm.internal.Ref

class GoodsExpandClickListener(
    private val outer: GoodsDetailCallback,
    private val expanded: Ref.BooleanRef,
    private val items: MutableList<String>,
    private val toggleText: TextView,
    private val toggleIcon: ImageView,
    private val visibleCount: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        expanded.element = !expanded.element
        if (expanded.element) {
            // The full list is passed as is, and its first visibleCount entries form the collapsed
            // view.
            outer.filterLayout.goodsDetailView.setInfoList(items)
            toggleText.setText(R.string.shrink)
            toggleIcon.setImageResource(R.drawable.icon_arrow_up_8)
        } else {
            outer.filterLayout.goodsDetailView.setInfoList(items.subList(0, visibleCount))
            toggleText.setText(R.string.expand)
            toggleIcon.setImageResource(R.drawable.icon_arrow_down_8)
        }
        val childCount = outer.filterLayout.goodsDetailView.childCount
        // This is guarded because a selection made while expanded may lie beyond the shortened
        // list; for example, selectIndex 5 with 4 children stays unhighlighted.
        if (childCount > outer.filterLayout.selectIndex) {
            outer.filterLayout.goodsDetailView.getChildAt(
                outer.filterLayout.selectIndex
            ).isSelected = true
        }
    }
}
