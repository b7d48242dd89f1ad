/*
 * Shows a cancellation success screen that keeps no state and makes no network requests.
 */
package com.fennovia.android.ui.gold

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.fennovia.android.R

class CancelOrderSuccessActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_order_success)

        // Tapping close only finishes the activity, which returns to the screen below it in the
        // back stack.
        findViewById<View>(R.id.close).setOnClickListener {
            finish()
        }
    }

    override fun useLightStatusBar() = true
}
