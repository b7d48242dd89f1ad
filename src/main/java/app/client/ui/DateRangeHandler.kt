/*
 * Writes a picked date into either the start or the end slot of the filter layout. format1Value is
 * stored in the layout field and format2Value is shown in the view.
 */
package app.client.ui

import android.view.View
import com.fennovia.android.ui.company_vip.ClientCompanyFilterLayout
import kotlin.jvm.internal.Ref

class DateRangeHandler(private val layout: ClientCompanyFilterLayout,
                       private val startDateFlag: Ref.BooleanRef) : (String, String) -> Unit {
    override fun invoke(format1Value: String, format2Value: String) {
        if (startDateFlag.element) {
            // INVISIBLE rather than GONE keeps the placeholder's space in the layout.
            layout.selectStartDateView.visibility = View.INVISIBLE
            layout.startDateView.visibility = View.VISIBLE
            layout.startDateView.text = format2Value
            layout.startDate = format1Value
        } else {
            layout.selectEndDateView.visibility = View.INVISIBLE
            layout.endDateView.visibility = View.VISIBLE
            layout.endDateView.text = format2Value
            layout.endDate = format1Value
        }
    }
}
