/*
 * Shows a global trade analysis web page: it builds the top bar below the status bar, hands its
 * views to BaseWebActivity, then loads the URL passed as the activity's string parameter. An
 * EventBus subscriber reloads the page when an OrderTypeRequest with order type "1" arrives.
 */
package com.fennovia.android.ui.goods6

import android.os.Bundle
import android.view.View
import app.common.model.OrderTypeRequest
import app.web.jsbridge.BaseWebActivity
import com.fennovia.android.R
import dream.base.ui.DreamApp
import org.greenrobot.eventbus.Subscribe

class GlobalTradeAnalysisWebActivity : BaseWebActivity() {

    /**
     * Only order type "1" reloads; any other value is ignored. This relies on webView having been
     * assigned in onCreate.
     */
    @Subscribe
    fun onBuyOrder(orderTypeRequest: OrderTypeRequest) {
        if (orderTypeRequest.orderType == "1") {
            webView.reload()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_global_trade_analysis_web)

        refreshLayout = findViewById(R.id.refresh_layout)
        setRefreshOffset(refreshLayout)

        val statusHeight = DreamApp.getStatusBarHeight()

        // Top padding equal to the status bar height pushes the bar below the status bar.
        findViewById<View>(R.id.top_area).setPadding(0, statusHeight, 0, 0)

        findViewById<View>(R.id.top_back).setOnClickListener { onBackPressed() }
        // Close ends the activity at once, while back goes through onBackPressed.
        findViewById<View>(R.id.top_close_web).setOnClickListener { finish() }

        titleView = findViewById(R.id.top_title)

        // These base-class fields must be assigned before setupPullRefresh and initWebView run
        // below.
        updateTitleOnBack = true
        progressBar = findViewById(R.id.progress)
        webView = findViewById(R.id.web_view)
        loadingView = findViewById(R.id.web_error)

        val retryButton = findViewById<View>(R.id.retry)
        retryButton.setOnClickListener {
            // Retry reloads the current URL and does nothing while the WebView has none.
            val currentUrl = webView.url
            if (currentUrl != null) {
                webView.loadUrl(currentUrl)
            }
        }

        setupPullRefresh()
        initWebView()

        lastUrl = stringParam

        // A blank parameter leaves the page empty.
        if (!lastUrl.isBlank()) {
            webView.loadUrl(lastUrl)
        }
    }
}
