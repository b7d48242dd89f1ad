/*
 * Handles the filter panel's button clicks by kind. Kinds 0 and 2 show the feedback-state and
 * tracking-state description panels. Kind 1 opens the country list, kind 3 resets every filter
 * field, and kind 4 confirms the filter.
 */
package com.fennovia.android.ui.company_vip

import android.view.View
import app.chat.text.MainHandlerHolder
import app.client.ui.SearchFocusRunnable

class FilterClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
  override fun onClick(v: View) {
    when (kind) {
      0 -> {
        target as ClientCompanyFilterLayout
        target.vipFeedbackStateDescLayout?.controller?.show()
      }

      1 -> {
        target as ClientCompanyFilterLayout
        target.selectClientCountryLayout?.let {
          // The country list is only fetched on the first open while active is still true. Later
          // opens reuse what was loaded.
          if (it.active) {
            it.active = false
            it.loadCountries()
            it.isRefreshing = true
          }
          it.controller.show()
          // Search focus is requested after 500 ms, once the slide-in has started.
          MainHandlerHolder.mainHandler.postDelayed(SearchFocusRunnable(it), 500)
        }
      }

      2 -> {
        target as ClientCompanyFilterLayout
        target.trackStateDescLayout?.controller?.show()
      }

      3 -> {
        target as ClientCompanyFilterLayout
        target.type = ""
        target.countryName = ""
        target.countryCode = ""
        target.followState = ""
        // The codes are cleared first, so syncSelections selects "All" in every group and shows
        // "All" for the country.
        target.syncSelections()

        target.startDate = ""
        // Each date goes back to its placeholder view, with the date text hidden but still taking
        // up space.
        target.selectStartDateView.visibility = View.VISIBLE
        target.startDateView.visibility = View.INVISIBLE

        target.endDate = ""
        target.selectEndDateView.visibility = View.VISIBLE
        target.endDateView.visibility = View.INVISIBLE
      }

      4 -> {
        target as ClientCompanyFilterLayout
        target.clickSureNext?.invoke()
        // The caller's callback reads the filter before the panel's visibilityCondition runs.
        target.controller.visibilityCondition?.invoke()
      }

      else -> throw NullPointerException()
    }
  }
}
