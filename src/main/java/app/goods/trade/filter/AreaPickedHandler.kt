/*
 * Applies an area chosen elsewhere to the trader filter. The shared isFrom flag is read when the
 * callback runs and decides whether the code and name go to the origin fields and view or to the
 * destination ones.
 */
package app.goods.trade.filter

import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout
import kotlin.jvm.internal.Ref

class AreaPickedHandler(
    private val filterLayout: TraderFilterLayout,
    private val isFrom: Ref.BooleanRef
) : (String, String) -> Unit {
    override fun invoke(code: String, name: String) {
        if (isFrom.element) {
            filterLayout.filterCondition.fromAreaCode = code
            filterLayout.filterCondition.fromAreaName = name
            filterLayout.fromArea.text = name
            // A blank code leaves the view unselected, so the name still shows but is not
            // highlighted.
            filterLayout.fromArea.isSelected = !code.isBlank()
        } else {
            filterLayout.filterCondition.targetAreaCode = code
            filterLayout.filterCondition.targetAreaName = name
            filterLayout.targetArea.text = name
            filterLayout.targetArea.isSelected = !code.isBlank()
        }
    }
}
