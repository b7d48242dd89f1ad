/*
 * Picks one trader role from a list. The item's text becomes the filter's traderRoles, and the
 * clicked view takes the single selected highlight from the previous one.
 */
package app.goods.trade.filter

import android.view.View
import android.widget.TextView
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout

class FilterItemClickListener(
    private val filterLayout: TraderFilterLayout,
    private val items: List<CharSequence>,
    private val index: Int,
    private val itemView: TextView
) : View.OnClickListener {
    override fun onClick(v: View) {
        filterLayout.filterCondition.traderRoles = items[index].toString()
        filterLayout.selectedView.isSelected = false
        filterLayout.selectedView = itemView
        itemView.isSelected = true
    }
}
