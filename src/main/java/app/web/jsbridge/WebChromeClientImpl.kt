/*
 * Drives an optional progress bar and title view for a web view, shows full-screen custom views in
 * a given container, and answers file picker requests through an ActivityHost. onShowCustomView
 * and onHideCustomView share customView and customViewCallback. Show fills both fields, adds the
 * view and switches the activity to landscape, while hide removes the view, clears customView and
 * switches back to portrait. The file chooser starts a picker with request code 155 and registers
 * a listener on the host; the host must later call it with the activity result so the page
 * receives the picked URI or null.
 */
package app.web.jsbridge

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import app.zalnovo.Logger

class WebChromeClientImpl(
    private val progressBar: ProgressBar?,
    private val shouldUpdateTitle: Boolean,
    private val titleView: TextView?,
    private val host: ActivityHost?,
    private val container: ViewGroup?
) : WebChromeClient() {

    /**
     * This field is non-null exactly while a custom view is on screen; onShowCustomView checks it
     * to refuse a second one and onHideCustomView to skip a hide with nothing shown.
     */
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onHideCustomView() {
        super.onHideCustomView()
        if (container == null) return
        if (customView == null) return
        // The view is hidden and detached, and the field is cleared before the callback runs, so a
        // show arriving during the callback is accepted.
        customView?.visibility = View.GONE
        container.removeView(customView)
        customView = null
        container.visibility = View.GONE
        try {
            // An exception from the callback is printed rather than thrown, so the orientation
            // below is still reset to portrait.
            customViewCallback?.onCustomViewHidden()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        (container.context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsBeforeUnload(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        return super.onJsConfirm(view, url, message, result)
    }

    override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        // Both 0 and 100 hide the bar, so a load at 45 shows the bar at 45 and a finished load
        // hides it; INVISIBLE keeps its layout space.
        if (newProgress == 0 || newProgress == 100) {
            progressBar?.visibility = View.INVISIBLE
        } else {
            progressBar?.visibility = View.VISIBLE
            progressBar?.progress = newProgress
        }
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // Null or blank titles are ignored, keeping the current text, and nothing is written
        // unless shouldUpdateTitle is set.
        if (shouldUpdateTitle && !title.isNullOrBlank()) {
            titleView?.text = title
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        if (container == null) {
            return
        }
        // A second custom view offered while one is showing is dismissed at once through its own
        // callback, leaving the current one in place.
        if (customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        view?.visibility = View.VISIBLE
        customViewCallback = callback
        container.addView(view)
        container.visibility = View.VISIBLE
        (container.context as? Activity)?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // Without a host, a callback or chooser params there is nothing to launch, and the request
        // is still claimed by returning true.
        if (host == null || filePathCallback == null || fileChooserParams == null) {
            return true
        }
        val intent = fileChooserParams.createIntent()
        try {
            host.getActivity()?.startActivityForResult(intent, 155)
            host.getFragment()?.startActivityForResult(intent, 155)
        } catch (ex: Throwable) {
            // If launching the picker throws, the page is answered with null right away and no
            // result listener is registered.
            Logger.log(Log.ERROR, null, ex.toString())
            filePathCallback.onReceiveValue(null)
            return true
        }
        // Only results for request code 155 are handled. The page gets a one-element array with
        // the picked URI. It gets null when the result is not OK, carries no data URI, or
        // delivering the URI throws.
        host.setActivityResultListener { requestCode, resultCode, data ->

            if (requestCode == 155) {
                var isProcessed = false
                if (resultCode == Activity.RESULT_OK && data != null) {
                    data.data?.let { uri ->
                        try {
                            filePathCallback.onReceiveValue(arrayOf(uri))
                            isProcessed = true
                        } catch (ex: Throwable) {
                            Logger.log(Log.ERROR, null, ex.toString())
                        }
                    }
                }
                if (!isProcessed) {
                    filePathCallback.onReceiveValue(null)
                }
            }
        }
        return true
    }
}
