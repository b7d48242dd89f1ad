/*
 * Stores a picked date, given in two formats, as the start or end of the filter's date range
 * according to the shared isStart flag. The second format is shown in the matching view.
 */
package app.goods.trade.filter

import android.view.View
import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout
import kotlin.jvm.internal.Ref

class DateRangePickedHandler(
    private val filterLayout: TraderFilterLayout,
    private val isStart: Ref.BooleanRef
) : (String, String) -> Unit {
    override fun invoke(format1Value: String, format2Value: String) {
        if (isStart.element) {
            filterLayout.filterCondition.startDateText = format1Value
            filterLayout.filterCondition.startDateSlashText = format2Value
            // The view is made visible in case it was hidden, since setting text alone would not
            // show it.
            filterLayout.startDateView.visibility = View.VISIBLE
            filterLayout.startDateView.text = format2Value
        } else {
            filterLayout.filterCondition.endDateText = format1Value
            filterLayout.filterCondition.endDateSlashText = format2Value
            filterLayout.endDateView.visibility = View.VISIBLE
            filterLayout.endDateView.text = format2Value
        }
        // This runs after either branch, so the year buttons reflect the new range.
        filterLayout.updateYearButtons()
    }
}
