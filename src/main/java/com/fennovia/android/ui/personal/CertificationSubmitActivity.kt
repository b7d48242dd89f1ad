/*
 * Shows the certification_commit layout with a light status bar. Its single i_know button only
 * closes the screen, and unlike the other screens here it sets no top-area title.
 */
package com.fennovia.android.ui.personal

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.fennovia.android.R

class CertificationSubmitActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certification_commit)
        findViewById<View>(R.id.i_know).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }

    override fun useLightStatusBar(): Boolean = true
}
