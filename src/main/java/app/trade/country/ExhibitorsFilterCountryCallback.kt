/*
 * Receives a chosen country's name and code, stores both on the filter layout, then refreshes the
 * country text it displays.
 */
package app.trade.country

import com.fennovia.android.ui.goods6.ExhibitorsFilterLayout

class ExhibitorsFilterCountryCallback(private val layout: ExhibitorsFilterLayout) : Function2<String, String, Unit> {

    override fun invoke(countryName: String, countryCode: String) {
        layout.countryCode = countryCode
        layout.countryName = countryName
        layout.refreshCountryText()
    }
}
