/*
 * Moves input focus to the searchView of the given SelectExhibitorsCountryLayout when run.
 */
package app.client.ui

import com.fennovia.android.ui.company_vip.SelectExhibitorsCountryLayout

class SearchFocusRunnable2(private val layout: SelectExhibitorsCountryLayout) : Runnable {
    override fun run() {
        layout.searchView.requestFocus()
    }
}
