/*
 * Reports visited URLs and page load outcomes to optional callbacks and injects header JSON into
 * every page as it starts. onPageStarted resets the error fields, onReceivedError sets them, and
 * onPageFinished passes pageLoadFailed, errorCode and errorDescription to its callback. As a
 * result, the callback reflects errors seen since the latest page start. shouldOverrideUrlLoading
 * keeps http and https links in the same web view and hands a few other schemes to external apps.
 */
package app.web.jsbridge

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.content.ActivityNotFoundException
import app.zalnovo.Logger
import org.json.JSONObject

class WebPageClient internal constructor(
    private val urlVisitedCallback: ((String) -> Unit)?,
    private val headerJson: String,
    private val pageFinishedCallback: ((Boolean, Int, String?) -> Unit)?
) : WebViewClient() {

    private var pageLoadFailed = false
    private var errorCode = 0
    private var errorDescription: String? = null

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        url?.let {
            urlVisitedCallback?.invoke(it)
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        pageFinishedCallback?.invoke(pageLoadFailed, errorCode, errorDescription)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        pageLoadFailed = false
        errorCode = 0
        errorDescription = null
        // JSONObject.quote turns the header JSON into a JavaScript string literal, so {"a":"b"}
        // becomes JSON.parse("{\"a\":\"b\"}") and the page reads it back as window.appHeader.
        val headerScript = "window.appHeader=JSON.parse(${JSONObject.quote(headerJson)});"
        view?.evaluateJavascript(headerScript, null)
    }

    /**
     * This is the older four-argument overload; the flags it sets stay until the next
     * onPageStarted clears them.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        Logger.log("onReceivedError: $errorCode - $description")
        pageLoadFailed = true
        this.errorCode = errorCode
        this.errorDescription = description
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // A null request yields the text "null", which matches no prefix and falls through to
        // return false.
        val url = request?.url.toString()
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // The link is loaded here and true is returned, so web navigation stays in this view.
            view?.loadUrl(url)
            return true
        }
        else if (url.startsWith("weixin")) {
            try {
                // The link is opened in a new task, and the hosting activity is finished
                // afterwards whether or not the launch succeeded.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                view?.context?.startActivity(intent)
            } catch (ex: Throwable) {
                ex.printStackTrace()
            }
            (view?.context as? Activity)?.finish()
            return true
        
        } else if (url.startsWith("tel:")) {
            val uri = Uri.parse(url)
            // ACTION_DIAL only fills in the dialer and needs no call permission; a missing dialer
            // app is caught and ignored.
            val intent = Intent(Intent.ACTION_DIAL, uri)
            try {
                view?.context?.startActivity(intent)
            } catch (ex: ActivityNotFoundException) {
                ex.printStackTrace()
            }
            return true
        }
        // Any other scheme returns false, leaving the web view to load it itself.
        return false
    }

}
