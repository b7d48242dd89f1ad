/*
 * Shows a description screen with a back button and a tap area that opens the full country list.
 * The status-bar height is used as a top margin on the back button and as top padding on the blue
 * header, so both sit below the status bar.
 */
package com.fennovia.android.ui.first_page

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.base.BaseActivity
import com.fennovia.android.R
import com.fennovia.android.ui.country.AllCountryActivity
import dream.base.ui.DreamApp

class CountryDataDescActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_country_data_desc)

        val backView = findViewById<View>(R.id.top_back)
        backView.setOnClickListener { finish() }

        // With as?, layout params that are not margin params leave lp null, and the margin step is
        // skipped without an error.
        val lp = backView.layoutParams as? ViewGroup.MarginLayoutParams
        lp?.topMargin = DreamApp.getStatusBarHeight()


        findViewById<View>(R.id.top_blue_area).setPadding(0, DreamApp.getStatusBarHeight(), 0, 0)

        findViewById<View>(R.id.input_hint).setOnClickListener {
            startActivity(Intent(this@CountryDataDescActivity, AllCountryActivity::class.java))
        }
    }

    override fun useLightStatusBar() = false
}
