/*
 * Click listener that finishes the given activity directly, without going through back-press
 * handling.
 */
package com.fennovia.android.ui.widget.top_area

import android.app.Activity
import android.view.View

class CloseClickListener(activity: Activity) : View.OnClickListener {
    val activity: Activity = activity

    override fun onClick(v: View?) {
        activity.finish()
    }
}
