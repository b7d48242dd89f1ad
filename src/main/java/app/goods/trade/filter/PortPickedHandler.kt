/*
 * Puts a picked port into the trader filter as the start or end port, according to the shared
 * isStart flag. It stores the id and name and shows the name in the matching view.
 */
package app.goods.trade.filter

import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout
import kotlin.jvm.internal.Ref

class PortPickedHandler(
    private val filterLayout: TraderFilterLayout,
    private val isStart: Ref.BooleanRef
) : (String, String) -> Unit {
    override fun invoke(portId: String, name: String) {
        if (isStart.element) {
            filterLayout.filterCondition.startPortId = portId
            filterLayout.filterCondition.startPortName = name
            filterLayout.startPortView.text = name
            // The view is highlighted only for a non-blank id.
            filterLayout.startPortView.isSelected = !portId.isBlank()
        } else {
            filterLayout.filterCondition.endPortId = portId
            filterLayout.filterCondition.endPortName = name
            filterLayout.endPortView.text = name
            filterLayout.endPortView.isSelected = !portId.isBlank()
        }
    }
}
