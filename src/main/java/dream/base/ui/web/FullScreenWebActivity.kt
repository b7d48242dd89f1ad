/*
 * Shows a web page with no title bar. It binds the layout's views into the base web activity's
 * fields, wires the retry and back buttons, runs the shared setup, and then loads the URL from
 * getStringParam.
 */
package dream.base.ui.web

import android.os.Bundle
import android.view.View
import com.fennovia.android.R
import app.web.jsbridge.BaseWebActivity

class FullScreenWebActivity : BaseWebActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_full_screen)
        refreshLayout = findViewById(R.id.refresh_layout)
        webView = findViewById(R.id.web_view)
        progressBar = findViewById(R.id.progress)
        loadingView = findViewById(R.id.web_error)
        videoContainer = findViewById(R.id.custom_view_container)

        val retry = findViewById<View>(R.id.retry)
        retry.setOnClickListener {
            // Reloads whatever page the WebView last reported. If nothing has loaded yet, the URL
            // is null and the tap does nothing.
            webView.url?.let { webView.loadUrl(it) }
        }

        val backTop = findViewById<View>(R.id.back_top)
        backTop.setOnClickListener {
            onBackPressed()
        }

        setupPullRefresh()
        initWebView()

        lastUrl = getStringParam()
        // A blank parameter leaves the WebView empty instead of loading it.
        if (!lastUrl.isBlank())
            webView.loadUrl(lastUrl)
    }
}
