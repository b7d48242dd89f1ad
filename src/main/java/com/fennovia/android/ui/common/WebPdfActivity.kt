/*
 * Displays a remote PDF in a WebView by loading a viewer page bundled under the app's assets. The
 * title is stringParam1, or R.string.view_files when it is blank. stringParam2 is resolved to a
 * full URL and passed URL-encoded as the viewer's file parameter, and the retry button reloads the
 * page.
 */
package com.fennovia.android.ui.common

import android.os.Bundle
import android.view.View
import app.api.ApiConfig
import app.web.jsbridge.BaseWebActivity
import com.fennovia.android.R
import dream.base.ui.DreamApp
import java.net.URLEncoder

class WebPdfActivity : BaseWebActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params = this.params

        setContentView(R.layout.activity_web_pdf)
        var title = params.stringParam1
        if (title.isBlank()) title = DreamApp.getStr(R.string.view_files)
        setupTopArea(title)

        updateTitleOnBack = false

        progressBar = findViewById(R.id.progress)
        webView = findViewById(R.id.web_view)
        loadingView = findViewById(R.id.web_error)

        findViewById<View>(R.id.retry).setOnClickListener { webView.reload() }

        initWebView()

        val pdfFileUrl = ApiConfig.resolveImageUrl(params.stringParam2)
        // Encoding keeps any query string inside the PDF URL from being read as extra viewer
        // parameters.
        this.lastUrl = "file:///android_asset/pdf-web/web/viewer.html?file=" + URLEncoder.encode(pdfFileUrl, "utf-8")
        webView.loadUrl(lastUrl)
    }

    override fun useLightStatusBar(): Boolean = true

}
