/*
 * Shows a static example card screen with a titled top area and a light status bar; the
 * certification form's demo link opens it.
 */
package com.fennovia.android.ui.personal

import android.os.Bundle
import app.base.BaseActivity
import com.fennovia.android.R

class CardDemoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_demo)
        initTopAreaById(R.string.card_demo_title)
    }

    override fun useLightStatusBar(): Boolean = true
}
