/*
 * Receives a picked country's name and code and stores both on the filter layout before telling it
 * to refresh.
 */
package app.client.ui

import com.fennovia.android.ui.company_vip.ClientCompanyFilterLayout

/**
 * The fields are set first because updateCountryView reads the new values.
 */
class CountryCodeHandler(private val layout: ClientCompanyFilterLayout) : (String, String) -> Unit {
    override fun invoke(name: String, code: String) {
        layout.countryCode = code
        layout.countryName = name
        layout.updateCountryView()
    }
}
