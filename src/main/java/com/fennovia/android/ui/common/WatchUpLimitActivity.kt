/*
 * Shows a fixed page with a light status bar and an untitled top area, whose one button opens a
 * customer chat through RongCloudUtils with the text of R.string.customer.
 */
package com.fennovia.android.ui.common

import android.os.Bundle
import android.view.View
import app.base.BaseActivity
import com.fennovia.android.R
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils

class WatchUpLimitActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_watch_up_limit)
        setupTopArea("")
        findViewById<View>(R.id.contact_customer).setOnClickListener {
            RongCloudUtils.startCustomerChat(this@WatchUpLimitActivity,
                    DreamApp.getStr(R.string.customer))
        }
    }

    override fun useLightStatusBar(): Boolean = true

}
