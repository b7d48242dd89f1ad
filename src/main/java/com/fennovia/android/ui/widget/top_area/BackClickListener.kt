/*
 * Click listener that runs the given activity's back-press handling.
 */
package com.fennovia.android.ui.widget.top_area

import android.app.Activity
import android.view.View

class BackClickListener(activity: Activity) : View.OnClickListener {
    val activity: Activity = activity

    override fun onClick(v: View?) {
        activity.onBackPressed()
    }
}
