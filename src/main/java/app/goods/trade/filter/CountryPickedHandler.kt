/*
 * Writes a picked country into the trader filter. The shared isPartner flag, as it stands when the
 * callback runs, chooses the partner or company fields, and the name is mirrored into the matching
 * view.
 */
package app.goods.trade.filter

import com.fennovia.android.ui.goods6.country_trader.TraderFilterLayout
import kotlin.jvm.internal.Ref

class CountryPickedHandler(
    private val filterLayout: TraderFilterLayout,
    private val isPartner: Ref.BooleanRef
) : (String, String) -> Unit {
    override fun invoke(code: String, name: String) {
        if (isPartner.element) {
            filterLayout.filterCondition.partnerCountryCode = code
            filterLayout.filterCondition.partnerCountryName = name
            filterLayout.partnerCountryView.text = name
            // The view is highlighted only when a non-blank code was picked.
            filterLayout.partnerCountryView.isSelected = !code.isBlank()
        } else {
            filterLayout.filterCondition.companyCountryCode = code
            filterLayout.filterCondition.companyCountryName = name
            filterLayout.companyCountryView.text = name
            filterLayout.companyCountryView.isSelected = !code.isBlank()
        }
    }
}
