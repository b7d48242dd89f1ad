/*
 * Makes three views act as a single choice. The clicked index selects its own view, clears the
 * other two, and sets contactReason to index plus one. It then calls refreshCustomerView so the
 * submit view matches the new state.
 */
package com.fennovia.android.ui.goods6

import android.view.View

class ExcavateClientTypeClickListener(
		val index: Int,
		val target: Any,
		val buyView: View,
		val sellView: View,
		val otherView: View
) : View.OnClickListener {

	override fun onClick(v: View?) {
		when (index) {
			0 -> {
				buyView.isSelected = true
				sellView.isSelected = false
				otherView.isSelected = false
				(target as ExcavateClientActivity).apply {
					contactReason = 1
					refreshCustomerView()
				}
			}
			1 -> {
				buyView.isSelected = false
				sellView.isSelected = true
				otherView.isSelected = false
				(target as ExcavateClientActivity).apply {
					contactReason = 2
					refreshCustomerView()
				}
			}
			2 -> {
				buyView.isSelected = false
				sellView.isSelected = false
				otherView.isSelected = true
				(target as ExcavateClientActivity).apply {
					contactReason = 3
					refreshCustomerView()
				}
			}
			else -> throw NullPointerException()
		}
	}

}
