/*
 * Shows one feedback entry whose name, time and content come from the launching intent's extras,
 * under a white top bar that closes the activity and sets the title.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.base.BaseActivity

class VipFeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_feedback)

        val top = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        top.setCloseActivity(this)
        top.setTitle(R.string.feedback_content)

        setupTopArea(null, top, top)

        // A missing extra shows as empty text instead of failing on null.
        findViewById<TextView>(R.id.name).text = intent.getStringExtra("name") ?: ""
        findViewById<TextView>(R.id.time).text = intent.getStringExtra("time") ?: ""
        findViewById<TextView>(R.id.content).text = intent.getStringExtra("content") ?: ""
    }

    /**
     * Lets the user close this screen by swiping back.
     */
    override fun isSwipeBackEnabled() = true
}
