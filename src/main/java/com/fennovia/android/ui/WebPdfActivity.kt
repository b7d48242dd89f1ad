/*
 * Shows a PDF in a web view by loading a bundled viewer page with the document's address as its
 * file query parameter. start() builds the launching intent with a name and a url_path. onCreate
 * wires the top bar, progress bar, web view and error view into the base web activity, then
 * resolves the path to a full URL and loads the viewer page.
 */
package com.fennovia.android.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.api.ApiConfig
import dream.base.ui.web.BaseWebActivity
import java.net.URLEncoder

class WebPdfActivity : BaseWebActivity() {

    companion object {
        fun start(context: Context, name: String, urlPath: String) {
            context.startActivity(Intent(context, WebPdfActivity::class.java).apply {
                putExtra("name", name)
                putExtra("url_path", urlPath)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_pdf)

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.backView.setOnClickListener {
            onBackPressed()
        }
        topArea.titleView.text = intent.getStringExtra("name")
        setProgressVisible(false)
        initTopArea(null, topArea, topArea)

        setProgressBar(findViewById(R.id.progress))
        setWebView(findViewById(R.id.web_view))
        setErrorView(findViewById(R.id.web_error))
        findViewById<View>(R.id.retry).setOnClickListener {
            // Retry reloads whatever URL the web view currently holds.
            getWebView().loadUrl(getWebView().url)
        }
        loadPage()

        // The url_path extra is required, and a missing one throws here.
        val url_path = intent.getStringExtra("url_path")!!
        // Relative paths are resolved against the server before being handed to the PDF viewer
        val url = if (url_path.startsWith("http")) url_path else ApiConfig.resolveApiUrl(url_path)
        loadPageUrl("file:///android_asset/pdf-web/web/viewer.html?file=" + URLEncoder.encode(url, "utf-8"))
        getWebView().loadUrl(getPageUrl())
    }

    override fun isTopAreaEnabled() = true

}
