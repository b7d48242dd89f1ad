/*
 * When run, moves input focus to the country layout's search view.
 */
package app.client.ui

import com.fennovia.android.ui.company_vip.SelectClientCountryLayout

internal class SearchFocusRunnable(private val layout: SelectClientCountryLayout) : Runnable {
    override fun run() {
        layout.searchView.requestFocus()
    }
}
