/*
 * Sets the filter's star value from a clicked option and moves the single selected highlight to
 * that option's view.
 */
package app.goods.trade.filter

import android.view.View
import android.widget.TextView
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout

class FilterTypeClickListener(
    private val filterLayout: TraderFilterLayout,
    private val typeIndex: Int,
    private val itemView: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // options 1..5 map to values in reverse order
        filterLayout.filterCondition.star = when (typeIndex) {
            1 -> 5
            2 -> 4
            3 -> 3
            4 -> 2
            5 -> 1
            else -> 0
        }
        filterLayout.selectSizeView.isSelected = false
        filterLayout.selectSizeView = itemView
        itemView.isSelected = true
    }
}
