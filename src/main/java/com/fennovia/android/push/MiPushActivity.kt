/*
 * Test screen for Xiaomi push: after the top bar gets its title and close action, tapping the
 * test1 view logs a debug line and calls MiPushClient.registerPush with the app ID and key written
 * in the call.
 */
package com.fennovia.android.push

import android.os.Bundle
import android.view.View
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.xiaomi.mipush.sdk.MiPushClient
import app.base.BaseActivity
import app.chat.text.CommonUtils

class MiPushActivity : BaseActivity() {

    companion object {
        private val TAG = MiPushActivity::class.java.simpleName
    }

    override fun isTopAreaEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mi_push)

        val top_area = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        top_area.setCloseActivity(this)
        top_area.setTitle("测试小米推送")
        initTopArea(null, top_area, top_area)

        findViewById<View>(R.id.test1).setOnClickListener {
            CommonUtils.logDebug(TAG, "MiPushClient.registerPush")
            // registerPush returns nothing, and the SDK reports the outcome later through receiver
            // callbacks such as onReceiveRegisterResult.
            MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY")
        }
    }

}
