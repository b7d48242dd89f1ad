/*
 * Web screen that binds the base web activity's views from its own layout and pads the top area by
 * the status bar height. It loads the URL passed as the string param and reloads the page when an
 * order event with type "0" arrives.
 */
package com.fennovia.android.ui.goods6

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.model.OrderTypeRequest
import app.web.jsbridge.BaseWebActivity
import com.fennovia.android.R
import dream.base.ui.DreamApp
import org.greenrobot.eventbus.Subscribe

class ChineseTradeAnalysisWebActivity : BaseWebActivity() {

    @Subscribe
    fun onBuyOrder(event: OrderTypeRequest) {
        // Other order types are ignored, and the page reloads in place.
        if (event.orderType == "0") {
            webView.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chinese_trade_analysis_web)

        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        setRefreshOffset(refreshLayout)

        findViewById<View>(R.id.top_area).setPadding(0, DreamApp.getStatusBarHeight(), 0, 0)
        findViewById<View>(R.id.top_back).setOnClickListener { onBackPressed() }
        findViewById<View>(R.id.top_close_web).setOnClickListener { finish() }
        titleView = findViewById<TextView>(R.id.top_title)
        updateTitleOnBack = true
        progressBar = findViewById<ProgressBar>(R.id.progress)
        webView = findViewById<WebView>(R.id.web_view)
        loadingView = findViewById(R.id.web_error)

        // Retry reloads whatever URL the web view holds, and does nothing if it has none yet.
        findViewById<View>(R.id.retry).setOnClickListener {
            val url = webView.url
            if (url != null) {
                webView.loadUrl(url)
            }
        }

        setupPullRefresh()
        initWebView()
        // Loaded only after initWebView has set the view up, and skipped when the param is blank.
        lastUrl = stringParam
        if (!lastUrl.isBlank()) {
            webView.loadUrl(lastUrl)
        }
    }
}
