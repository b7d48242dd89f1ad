/*
 * Screen that reads a name and url from its launch intent, shows the name as the title of a
 * closable top bar, and passes the swipe-refresh layout to the base top-area setup.
 */
package com.fennovia.android.ui

import android.os.Bundle
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.base.BaseActivity

class WatchPdfActivity : BaseActivity() {

    companion object {
    }

    private lateinit var url: String
    private lateinit var name: String

    override fun isTopAreaEnabled() = true

    private lateinit var refreshLayout: SwipeRefreshLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are required, because !! throws and the activity crashes if either is
        // missing, before any layout is set.
        name = intent.getStringExtra("name")!!
        url = intent.getStringExtra("url")!!
        setContentView(R.layout.activity_watch_pdf)

        refreshLayout = findViewById(R.id.refresh_layout)
        val top_area = findViewById<TopWhiteAreaLayout>(R.id.top_area)

        top_area.setCloseActivity(this)
        top_area.setTitle(name)

        initTopArea(refreshLayout, top_area, top_area)
    }

}
