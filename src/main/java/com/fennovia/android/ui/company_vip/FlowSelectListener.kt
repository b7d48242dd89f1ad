/*
 * Handles taps on the filter panel's flow items. Kind 0 is the feedback-type group and kind 1 is
 * the tracking group. Each tap moves the selection and stores the matching code on
 * ClientCompanyFilterLayout, the same codes that syncSelections reads back.
 */
package com.fennovia.android.ui.company_vip

import android.widget.TextView
import com.fennovia.android.R
import dream.base.ui.DreamApp
import dream.base.widget.flow_layout.TxtFlowView

class FlowSelectListener(private val kind: Int, private val target: Any) : TxtFlowView.ItemClickListener {
  override fun onItemClick(currentView: TextView, index: Int, title: String) {
    when (kind) {
      0 -> {
          target as ClientCompanyFilterLayout
          // Tapping the item already selected changes nothing.
          if (index != target.selectedTypeIndex) {
            target.selectedTypeIndex = index
            target.typeView.setSelectPosition(index)

            target as ClientCompanyFilterLayout
            // Matches the tapped label against the app strings. "All", or any unmatched title,
            // clears the type to "".
            target.type = when (title) {
              DreamApp.getStr(R.string.in_contact) -> "0"
              DreamApp.getStr(R.string.interested) -> "1"
              DreamApp.getStr(R.string.negotiations) -> "2"
              DreamApp.getStr(R.string.has_partner) -> "3"
              DreamApp.getStr(R.string.refusal_cooperate) -> "4"
              DreamApp.getStr(R.string.stop_the_service) -> "5"
              DreamApp.getStr(R.string.no_procurement_needs) -> "6"
              else -> ""
            }
          }
      }

      1 -> {
        target as ClientCompanyFilterLayout
        if (index != target.selectedTrackIndex) {
          target.selectedTrackIndex = index
          target.trackView.setSelectPosition(index)
          // Position maps straight to the code: 1 gives "1", 2 gives "2", and 0 ("All") gives "".
          target.followState = when (index) {
            1 -> "1"
            2 -> "2"
            else -> ""
          }
        }
      }

      else -> throw NullPointerException()
    }
  }
}
