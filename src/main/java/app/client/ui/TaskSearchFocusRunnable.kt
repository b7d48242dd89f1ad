/*
 * Moves input focus to the searchView of the given SelectTaskCountryLayout when run.
 */
package app.client.ui

import com.fennovia.android.ui.company_vip.SelectTaskCountryLayout

class TaskSearchFocusRunnable(private val layout: SelectTaskCountryLayout) : Runnable {
    override fun run() {
        layout.searchView.requestFocus()
    }
}
