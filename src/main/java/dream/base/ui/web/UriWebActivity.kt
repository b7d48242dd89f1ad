/*
 * Opens a web page from a link URI whose "url" query parameter names the page. Invalid links are
 * logged and closed. If the user is not logged in and "not_login" is not "1", the link is saved
 * through PushHelper and the login screen opens instead. Otherwise "full_screen" equal to "1"
 * picks the bare layout, and any other value picks the layout with a title bar and close button.
 * Both paths bind views before setupPullRefresh and initWebView, then load the URL.
 */
package dream.base.ui.web

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.fennovia.android.R
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.main.MainActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import c.m.d.y7.PushHelper
import app.session.AccountManager
import app.chat.text.CommonUtils
import app.web.jsbridge.BaseWebActivity
import app.chat.text.ActivityStack

class UriWebActivity : BaseWebActivity() {
    override fun onExtraBack() {
        returnHomeIfLastActivity()
    }

    /**
     * When the activity stack holds exactly one activity, MainActivity is started first. Each exit
     * path here calls this before finish(), so leaving still lands on the home screen.
     */
    fun returnHomeIfLastActivity() {
        if (ActivityStack.instance.activities.size == 1)
            startActivity(Intent(this, MainActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        if (uri == null) {
            CommonUtils.logError("UriWebActivity", "uri == null")
            returnHomeIfLastActivity()
            finish()
            return
        }
        // getQueryParameter returns the value already percent-decoded, which is why decodedUrl is
        // simply url. A missing or empty value ends the activity.
        val url = uri.getQueryParameter("url")
        if (url.isNullOrBlank()) {
            CommonUtils.logError("UriWebActivity", "url is null or blank.")
            returnHomeIfLastActivity()
            finish()
            return
        }
        val decodedUrl = url
        val fullScreen = uri.getQueryParameter("full_screen") == "1"
        // The page is allowed when "not_login" is exactly "1" or a session exists. Any other
        // value, such as "true", still needs a login.
        val logIn = uri.getQueryParameter("not_login") == "1" || AccountManager.instance.isLoggedIn()

        if (!logIn) {
            // Both the flag and the whole link URI are stored before finishing, so the jump can be
            // looked up again after login.
            PushHelper.saveBoolean("has_web_jump", true)
            PushHelper.saveString("web_uri", uri.toString())
            LoginActivity.start(this)
            finish()
            return
        }

        if (fullScreen) {
            setContentView(R.layout.activity_web_full_screen)
            refreshLayout = findViewById(R.id.refresh_layout)
            webView = findViewById(R.id.web_view)
            progressBar = findViewById(R.id.progress)
            loadingView = findViewById(R.id.web_error)

            val retry = findViewById<View>(R.id.retry)
            retry.setOnClickListener {
                webView.url?.let { webView.loadUrl(it) }
            }

            val backTop = findViewById<View>(R.id.back_top)
            backTop.setOnClickListener {
                onBackPressed()
            }

            setupPullRefresh()
            initWebView()
            lastUrl = decodedUrl
            webView.loadUrl(decodedUrl)
        } else {
            setContentView(R.layout.activity_web)
            // Only the titled layout asks the base class to update the title when going back.
            updateTitleOnBack = true
            refreshLayout = findViewById(R.id.refresh_layout)
            val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
            topArea.setActivityBack(this)
            // The close button leaves the page at once rather than stepping back through web
            // history.
            topArea.closeWebView.setOnClickListener {
                returnHomeIfLastActivity()
                finish()
            }
            titleView = topArea.titleView
            shareButton = topArea.rightImageView
            applyTopPadding(refreshLayout, topArea, topArea)

            webView = findViewById(R.id.web_view)
            progressBar = findViewById(R.id.progress)

            loadingView = findViewById(R.id.web_error)
            val retry = findViewById<View>(R.id.retry)
            retry.setOnClickListener {
                webView.url?.let { webView.loadUrl(it) }
            }
            setupPullRefresh()
            initWebView()

            lastUrl = decodedUrl
            webView.loadUrl(lastUrl)
        }
    }

    override fun useLightStatusBar(): Boolean {
        return true
    }

    companion object
}
