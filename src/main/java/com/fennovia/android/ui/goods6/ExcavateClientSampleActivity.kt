/*
 * Screen that only shows the activity_excavate_client_sample layout and has no logic of its own.
 */
package com.fennovia.android.ui.goods6

import android.os.Bundle
import app.base.BaseActivity
import com.fennovia.android.R

class ExcavateClientSampleActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_excavate_client_sample)
    }
}
