/*
 * Runnable that, for index 0, copies the trimmed input into the layout's searchText and requests
 * countries, and for index 1 only requests countries.
 */
package com.fennovia.android.ui.goods6.country_trader

class SearchInputRunnable(
    private val index: Int,
    private val target: SelectCountryLayout
) : Runnable {

    override fun run() {
        when (index) {
            0 -> {
                val it = target
                // bind sets this flag just before clearing the input itself, so exactly one
                // index-0 run is spent resetting it instead of searching.
                if (it.skipNextInput) {
                    it.skipNextInput = false
                } else {
                    it.searchText = target.inputView.text.toString().trim()
                    target.requestCountries()
                }
            }
            1 -> {
                val it = target
                it.requestCountries()
            }
            else -> throw NullPointerException()
        }
    }
}
