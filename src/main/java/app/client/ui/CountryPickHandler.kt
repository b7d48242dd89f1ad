/*
 * Stores a picked country on ProjectTeam's filter layout and updates its country label and
 * selected state directly.
 */
package app.client.ui

import com.fennovia.android.R
import com.fennovia.android.ui.company_vip.ProjectTaskFilterLayout

class CountryPickHandler(private val layout: ProjectTaskFilterLayout) : (String, String) -> Unit {
    override fun invoke(name: String, code: String) {
        layout.countryCode = code
        layout.countryName = name
        // A blank name, whether empty or only whitespace, shows the "all" label and clears the
        // selected state, even if a code was set.
        if (layout.countryName.isNotBlank()) {
            layout.countryView.text = layout.countryName
            layout.countryView.isSelected = true
        } else {
            layout.countryView.setText(R.string.all)
            layout.countryView.isSelected = false
        }
    }
}
