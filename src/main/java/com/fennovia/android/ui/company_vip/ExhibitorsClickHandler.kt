/*
 * Routes back and select-all clicks to the SelectExhibitorsCountryLayout target, which is hidden
 * through its controller afterwards.
 */
package com.fennovia.android.ui.company_vip

import android.view.View

class ExhibitorsClickHandler(private val mode: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        // Every mode other than 0 takes the select-all path.
        if (mode == 0) {
            // back
            (target as SelectExhibitorsCountryLayout).controller.visibilityCondition?.invoke()
        } else {
            // select all country
            (target as SelectExhibitorsCountryLayout).selectCountryNext?.invoke("", "")
            target.controller.visibilityCondition?.invoke()
        }

    }
}
