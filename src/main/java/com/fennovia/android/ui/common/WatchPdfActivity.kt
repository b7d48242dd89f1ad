/*
 * Screen that reads a display name from its launching intent and shows it as the title of a white
 * top bar that is given this activity for its close action. The layout's swipe-refresh view is set
 * up against that bar by the base class helper.
 */
package com.fennovia.android.ui.common

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.base.BaseActivity

/**
 * 查看pdf文件
 */
class WatchPdfActivity : BaseActivity() {
    lateinit var name: String
    lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "name" extra becomes an empty string, so the lateinit field is always set
        // before setTitle reads it.
        name = intent.getStringExtra("name") ?: ""
        val url = intent.getStringExtra("url")
        setContentView(R.layout.activity_watch_pdf)
        refreshLayout = findViewById(R.id.refresh_layout)
        val top = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        top.setCloseActivity(this)
        top.setTitle(name)
        initRefreshLayout(refreshLayout, top, top)

    }

    /**
     * Tells BaseActivity to use light status bar styling for this screen.
     */
    override fun isLightStatusBar(): Boolean {
        return true
    }


}
