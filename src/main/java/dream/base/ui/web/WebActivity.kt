/*
 * Opens a URL in a web view under a title bar, with optional title, share action and extra request
 * headers. start packs these into intent extras. onCreate reads them back, binds the layout's
 * views into the base web activity's fields before setupPullRefresh and initWebView, and then
 * loads lastUrl. The share button appears only when a share title was given.
 */
package dream.base.ui.web

import app.config.ServerEnvironment
import android.content.Context
import android.os.Bundle
import android.view.View
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.ui.helper.UiHelper
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import app.share.ShareDialog
import app.web.jsbridge.BaseWebActivity
import app.chat.text.CommonUtils
import java.util.HashMap

class WebActivity : BaseWebActivity() {
    companion object {
        /**
         * Defaults leave the title text untouched and the share button hidden. The headers extra
         * is written only when extraParams is non-null.
         */
        fun start(context: Context, url: String, title: String? = "", showTitle: Boolean = false, shareTitle: String = "", shareDesc: String = "", shareImageUrl: String = "", extraParams: HashMap<String, String>? = null) {
            val intent = UiHelper.createIntentWithExtra(context, WebActivity::class.java, "web_url", url)
            intent.putExtra("web_title", title)
            intent.putExtra("use_web_title", showTitle)
            intent.putExtra("share_title", shareTitle)
            intent.putExtra("share_desc", shareDesc)
            intent.putExtra("share_image_url", shareImageUrl)
            if (extraParams != null) intent.putExtra("append_header", extraParams)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string after trimming, before it is passed to
        // ServerEnvironment.localPage.
        lastUrl = ServerEnvironment.localPage(intent.getStringExtra("web_url")?.trim().orEmpty())
        val title = intent.getStringExtra("web_title")
        updateTitleOnBack = intent.getBooleanExtra("use_web_title", false)

        val shareTitle = intent.getStringExtra("share_title")
        val shareDesc = intent.getStringExtra("share_desc")
        val shareImageUrl = intent.getStringExtra("share_image_url")

        // The safe cast yields null when the extra is absent or is not a HashMap, so no headers
        // are added in that case.
        val appendHeader = intent.getSerializableExtra("append_header") as? HashMap<String, String>
        if (appendHeader != null) extraHeaders.putAll(appendHeader)

        setContentView(R.layout.activity_web)
        refreshLayout = findViewById(R.id.refresh_layout)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setActivityBack(this)
        topArea.closeWebView.setOnClickListener {
            finish()
        }
        titleView = topArea.titleView
        shareButton = topArea.rightImageView
        videoContainer = findViewById(R.id.custom_view_container)
        applyTopPadding(refreshLayout, topArea, topArea)

        progressBar = findViewById(R.id.progress)
        webView = findViewById(R.id.web_view)
        loadingView = findViewById(R.id.web_error)
        val reload = findViewById<View>(R.id.retry)
        reload.setOnClickListener {
            webView.url?.let { webView.loadUrl(it) }
        }
        setupPullRefresh()
        initWebView()

        // A blank title keeps whatever text the title view already has.
        if (!CommonUtils.isBlank(title))
            titleView?.text = title

        // A blank share title leaves the share button without this icon or listener.
        if (!CommonUtils.isBlank(shareTitle)) {
            shareButton?.setImageResource(R.drawable.icon_share_black)
            shareButton?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // lastUrl is read when the button is tapped, not when the listener is set.
                    // Non-Chinese users get a plain text share of title, description and URL on
                    // separate lines, while others get the ShareDialog, which also receives the
                    // image URL.
                    if (DreamApp.isNonChinese())
                        PushHelper.shareText(this@WebActivity, "$shareTitle\n$shareDesc\n$lastUrl")
                    else
                        ShareDialog(this@WebActivity, shareTitle, shareDesc, lastUrl, shareImageUrl).show()
                }
            })
        }
        webView.loadUrl(lastUrl)
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }
}
