/*
 * Hosts a WebView whose page talks to native code through a JavaScript bridge. The page calls
 * handle on the injected JsBridgeInterface with a JSON string, which is parsed and posted with
 * this activity to JsMethodDispatcher on the main thread. The top-level functions each take the
 * activity and a request JSON and carry out one action. Replies go back by evaluating
 * responseNativeMessage(callBackId, 'json') in the page, where the JSON holds a numeric code (0
 * success, 2 error or login needed, 3 customer-service account) and ret_msg. Results from launched
 * screens come back through onActivityResult and answer the request held in pendingCallback.
 * EventBus registration lasts from onCreate to onDestroy.
 */
package app.web.jsbridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.MainHandlerHolder
import app.common.model.KeyValue
import app.common.model.PurchaseChecker
import app.session.AccountManager
import app.share.ShareDialog
import app.stat.StatHelper
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import com.fennovia.android.bean.GoodsInfo
import com.fennovia.android.bean.SimpleCompanyInfo
import com.fennovia.android.bean.WatchImageBean
import com.fennovia.android.ui.common.ImagesActivity
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.fennovia.android.ui.goods6.company.Goods6CompanyActivity
import com.fennovia.android.ui.login.LoginActivity
import dream.base.ui.DreamApp
import dream.base.utils.RongCloudUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * Prints whatever the page's refresh handler returns to standard output.
 */
object RefreshCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        println(value)
    }
}

/**
 * Receives the value of each responseNativeMessage call made by sendResponse and prints it to
 * standard output.
 */
object ResponseCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        println(value)
    }
}

// Escapes text so it can be placed inside a single-quoted JavaScript string literal.
private fun escapeForJsString(text: String): String {
    // Backslashes must be doubled before quotes are escaped, or the backslash added before each
    // quote would be doubled too: it's becomes it\'s, and c:\x becomes c:\\x.
    return text.replace("\\", "\\\\").replace("'", "\\'")
}

/**
 * Logged out: replies through sendLoginRequired. Logged in as the customer-service account:
 * replies with code 3 and shows a toast rather than opening a chat with itself. Otherwise: opens
 * the private chat and replies with success and an empty ret_msg.
 */
fun startCustomerChat(activity: BaseWebActivity, json: JSONObject) {
    if (!AccountManager.instance.isLoggedIn) {
        activity.sendLoginRequired(json)
    } else {
        val selfUserData = AccountManager.instance.userData
        if (RongCloudUtils.CUSTOMER_SERVICE_ID == selfUserData.userId) {
            val obj = JSONObject()
            obj.put("code", 3)
            obj.put("ret_msg", "当前登录的是客服账号！")
            activity.sendResponse(json, obj.toString())
            CommonUtils.showToastText("当前登录的是客服账号，自己不能跟自己聊天！")
        } else {
            val userId = RongCloudUtils.CUSTOMER_SERVICE_ID
            val title = DreamApp.getLocalizedString(R.string.circledin_customer)
            RongCloudUtils.startPrivateChat2(activity, userId, title)
            activity.sendResult(json, "", false)
        }
    }
}

fun showImages(activity: BaseWebActivity, json: JSONObject) {
    // Gson maps the request onto WatchImageBean; an absent or empty urls list ends the call
    // without opening anything or answering the page.
    val data = DreamApp.gson.fromJson(json.toString(), WatchImageBean::class.java)
    val urls = data.urls
    if (urls.isNullOrEmpty()) return
    val newUrls = ArrayList<String>()
    for (url in urls) {
        // Each entry goes through ApiConfig.resolveApiUrl before it is handed to the viewer.
        newUrls.add(ApiConfig.resolveApiUrl(url))
    }
    val index = data.index
    // An index outside the list, e.g. 3 for two URLs, opens nothing and sends no reply.
    if (index in newUrls.indices) {
        activity.startActivity(Intent(activity, ImagesActivity::class.java).also {
            it.putStringArrayListExtra("urls", newUrls)
            it.putExtra("index", index)
        })
    }
}

/**
 * Hands the chosen country to EventBus subscribers as a KeyValue of code and name, then closes
 * this page; missing keys arrive as empty strings from optString.
 */
fun selectCountry(activity: BaseWebActivity, json: JSONObject) {
    val countryCode = json.optString("country_code")
    val countryName = json.optString("country_name")
    EventBus.getDefault().post(KeyValue(countryCode, countryName))
    activity.finish()
}

/**
 * Unlike sendResponse, this addresses the page with the fixed tag 'error_info' instead of a
 * callBackId, so it works even when the request could not be parsed; the payload uses code 2.
 */
fun sendError(activity: BaseWebActivity, ret_msg: String) {
    val obj = JSONObject()
    obj.put("code", 2)
    obj.put("ret_msg", ret_msg)
    val text = obj.toString()
    val js = "responseNativeMessage('error_info','${escapeForJsString(text)}')"
    activity.webView.evaluateJavascript(js, ErrorCallback)
}

fun openGoods6Company(activity: BaseWebActivity, json: JSONObject) {
    // goodsCode and type are required: getString and getInt throw JSONException when they are
    // absent.
    val code = json.getString("goodsCode")
    val type = json.getInt("type")
    val countryCode = json.optString("country_code")
    val countryName = json.optString("country_name")
    val partnerCode = json.optString("partner_code")
    val partnerName = json.optString("partner_name")
    activity.startActivity(Intent(activity, Goods6CompanyActivity::class.java).also {
        it.putExtra("code", code)
        it.putExtra("type", type)
        // optString gives an empty string for a missing key, so the blank check is what skips
        // these extras; each name is sent only together with its code.
        if (countryCode != null && !countryCode.isBlank()) {
            it.putExtra("country_code", countryCode)
            it.putExtra("country_name", countryName)
        }
        if (partnerCode != null && !partnerCode.isBlank()) {
            it.putExtra("partner_code", partnerCode)
            it.putExtra("partner_name", partnerName)
        }
    })
}

fun shareContent(activity: BaseWebActivity, json: JSONObject) {
    // All four keys are required; getString throws for any missing one before anything is shown.
    val title = json.getString("title")
    val desc = json.getString("desc")
    val link = json.getString("link")
    val imageUrl = json.getString("imageUrl")
    // When DreamApp.isNonChinese() is true, title, description and link are shared as
    // newline-joined text; otherwise ShareDialog is used, which also receives imageUrl.
    if (DreamApp.isNonChinese()) {
        PushHelper.shareText(activity, "$title\n$desc\n$link")
    } else {
        ShareDialog(activity, title, desc, link, imageUrl).show()
    }
}

fun setShareButton(activity: BaseWebActivity, json: JSONObject) {
    val title = json.getString("title")
    val desc = json.getString("desc")
    val link = json.getString("link")
    val imageUrl = json.getString("imageUrl")
    // Does nothing when the subclass has no shareButton; the listener keeps the values read now,
    // so calling again replaces them.
    activity.shareButton?.apply {
        setImageResource(R.drawable.icon_share_black)
        setOnClickListener(ShareClickListener(activity, title, desc, link, imageUrl))
    }
}

fun analyzeGoods(activity: BaseWebActivity, json: JSONObject) {
    // Both codes are read before the login check, so a request missing either key throws even for
    // a logged-out user.
    val goodsCode = json.getString("hscode")
    val companyCode = json.getString("companycode")
    if (!AccountManager.instance.isLoggedIn) {
        // A logged-out user is sent to the login screen and the page gets no reply.
        LoginActivity.start(activity)
    } else {
        activity.startActivity(Intent(activity, CompanyGoods6AnalyzeActivity::class.java).also {
            it.putExtra("company_code", companyCode)
            it.putExtra("goods_code", goodsCode)
            it.putExtra("first_show_export", false)
        })
    }
}

fun startPrivateChat(activity: BaseWebActivity, json: JSONObject) {
    val userData = AccountManager.instance.userData
    // Here a null userData counts as logged out, whereas startCustomerChat checks isLoggedIn.
    if (userData == null) {
        activity.sendLoginRequired(json)
    } else {
        // Only isRealEmployee users may chat. Both this refusal and the self-chat refusal below
        // show a toast without replying to the page, and a started chat sends no reply either.
        if (!userData.isRealEmployee) {
            CommonUtils.showToast(R.string.need_self_certificate)
            return
        }
        val userId = json.getString("user_id")
        if (userData.userId == userId) {
            CommonUtils.showToastText("自己不能跟自己聊天！")
            return
        }
        val title = json.getString("title")
        RongCloudUtils.startPrivateChat2(activity, userId, title)
    }
}

fun trackStat(activity: BaseWebActivity, json: JSONObject) {
    // Logs the raw request, then reports its id, the fixed source "web" and the page's start and
    // end times as strings; any missing key throws.
    CommonUtils.logDebug("stat-web", json.toString())
    StatHelper.report(
        json.getString("id"),
        "web",
        json.getString("startTime"),
        json.getString("endTime")
    )
}

abstract class BaseWebActivity : BaseActivity() {
    /**
     * Start URL for back navigation: once the trimmed webView.url equals it, back closes the
     * activity.
     */
    var lastUrl = ""
    /**
     * Read by initWebView for the chrome client setup, so it must be set before that call.
     */
    var videoContainer: ViewGroup? = null

    lateinit var webView: WebView
    var refreshLayout: SwipeRefreshLayout? = null
    var titleView: TextView? = null
    var loadingView: View? = null
    var progressBar: ProgressBar? = null

    var shareButton: ImageView? = null

    /**
     * When true, onBackPressed copies the page title into titleView after going back; it is also
     * passed to the chrome client setup.
     */
    var updateTitleOnBack = false

    /**
     * Consumed by onGoldChanged: the next PurchaseChecker event that allows purchase reloads the
     * page once and clears this flag.
     */
    var needReload = false

    /**
     * When true, pull-to-refresh asks the page to refresh itself via a startRefresh message
     * instead of reloading the WebView.
     */
    var nativeRefresh = false

    /**
     * Request waiting for a result from a launched screen; onActivityResult answers its callBackId
     * for request codes 0, 1 and 2.
     */
    var pendingCallback: JSONObject? = null

    /**
     * The base implementation handles no message and returns false.
     */
    open fun handleMessage(message: String?, json: JSONObject): Boolean {
        return false
    }

    /**
     * Combined with the scroll position in setupPullRefresh; false keeps the refresh gesture off
     * even at the top.
     */
    var pullEnabled = true

    /**
     * Set by the chrome client through ActivityHost in initWebView, and called for every activity
     * result before the request-code handling.
     */
    var onActivityResultListener: ((Int, Int, Intent?) -> Unit)? = null

    /**
     * Replies to the request's callBackId with code 2 and a login prompt in ret_msg.
     */
    fun sendLoginRequired(json: JSONObject) {
        val obj = JSONObject()
        obj.put("code", 2)
        obj.put("ret_msg", "请先登录！")
        sendResponse(json, obj.toString())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultListener?.invoke(requestCode, resultCode, data)
        // Code 0 expects goods_code. Code 1 expects goods_code and goods_name. Code 2 expects
        // company_code and company_name. A missing value or a null pendingCallback sends nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                0 -> {
                    // Only the first six digits of the goods code are returned
                    val code = data?.getStringExtra("goods_code")
                    pendingCallback?.apply {
                        if (code != null) {
                            if (code.length > 6) {
                                // e.g. 85044290 is sent as 850442; codes of six or fewer
                                // characters pass through unchanged.
                                sendResult(this, code.substring(0, 6), false)
                            } else {
                                sendResult(this, code, false)
                            }
                        }
                    }
                }
                1 -> {
                    val code = data?.getStringExtra("goods_code")
                    val name = data?.getStringExtra("goods_name")
                    pendingCallback?.apply {
                        if (code != null && name != null) {
                            // Sent with isJson true, so ret_msg arrives as a nested object rather
                            // than a quoted string.
                            val json = DreamApp.gson.toJson(GoodsInfo(code, name))
                            sendResult(this, json, true)
                        }
                    }
                }
                2 -> {
                    val code = data?.getStringExtra("company_code")
                    val name = data?.getStringExtra("company_name")
                    pendingCallback?.apply {
                        if (code != null && name != null) {
                            val json = DreamApp.gson.toJson(SimpleCompanyInfo(code, name))
                            sendResult(this, json, true)
                        }
                    }
                }
            }
        }
    }

    fun setupPullRefresh() {
        refreshLayout?.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // With nativeRefresh the spinner keeps running for the page to handle; otherwise
                // it stops at once and the WebView reloads.
                if (nativeRefresh) {
                    webView.evaluateJavascript("responseNativeMessage('startRefresh','')", RefreshCallback)
                } else {
                    refreshLayout?.isRefreshing = false
                    webView.reload()
                }
            }
        })
        // View.setOnScrollChangeListener needs API 23; on older devices pull-to-refresh is
        // disabled entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(object : View.OnScrollChangeListener {
                override fun onScrollChange(
                    view: View?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int
                ) {
                    // Pull-to-refresh is only allowed while the page is scrolled to the top
                    val manualTrigger = scrollY == 0 && pullEnabled
                    // Writes only when the value changes, e.g. scrolling from 0 to 40 disables the
                    // layout once, not on every scroll event.
                    if (refreshLayout?.isEnabled != manualTrigger) {
                        refreshLayout?.isEnabled = manualTrigger
                    }
                }
            })
        } else {
            refreshLayout?.isEnabled = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pairs with unregister in onDestroy, so onGoldChanged receives PurchaseChecker events
        // only while this activity is alive.
        EventBus.getDefault().register(this)
    }

    /**
     * Must run after webView (lateinit), the optional views, videoContainer, updateTitleOnBack and
     * extraHeaders are set, because each is read once here.
     */
    fun initWebView() {
        PushHelper.setupWebSettings(webView)
        webView.requestFocus()

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        val headers = PushHelper.getRequestHeaders()
        // extraHeaders entries override default headers of the same name; the merged map is
        // serialised once, so later changes to extraHeaders are not picked up.
        if (extraHeaders.isNotEmpty()) {
            headers.putAll(extraHeaders)
        }
        val headersJson = DreamApp.gson.toJson(headers)
        // Shows loadingView while the first callback argument is true and makes it invisible
        // otherwise.
        webView.webViewClient = WebPageClient(null, headersJson) { visible, _, _ ->
            loadingView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        }
        // The ActivityHost lets the chrome client route activity results back here through
        // onActivityResultListener; no fragment is involved.
        PushHelper.setupWebChromeClient(webView, progressBar, titleView, updateTitleOnBack, object : ActivityHost {
            override fun setActivityResultListener(listener: (Int, Int, Intent?) -> Unit) {
                onActivityResultListener = listener
            }

            override fun getActivity(): Activity {
                return this@BaseWebActivity
            }

            override fun getFragment(): Fragment? {
                return null
            }
        }, videoContainer)
        // Downloads go to whatever app handles ACTION_VIEW for the URL instead of being saved by
        // the WebView.
        webView.setDownloadListener(DownloadListener { url, _, _, _, _ ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        })

        // The page reaches handle under this name and passes it a JSON string.
        webView.addJavascriptInterface(JsBridgeInterface(), "CircledInJsBridge")
    }

    inner class JsBridgeInterface {

        /**
         * The WebView calls this on a background thread, so work is posted to the main handler,
         * where the WebView may be touched. Null input is ignored, and a parse failure is reported
         * to the page through sendError.
         */
        @JavascriptInterface
        fun handle(data: String?) {
            val activity = this@BaseWebActivity
            try {
                CommonUtils.logDebug("Web", data)
                if (data != null) {
                    val obj = JSONObject(data)
                    // Only parsing and posting are inside the try; anything JsMethodDispatcher
                    // throws happens later on the main thread.
                    MainHandlerHolder.mainHandler.post(JsMethodDispatcher(this@BaseWebActivity, obj))
                }
            } catch (e: Throwable) {
                CommonUtils.logDebug("JsBridge", e.toString())
                MainHandlerHolder.mainHandler.post { sendError(activity, e.toString()) }
            }
        }
    }

    /**
     * Runs just before the activity closes on back; it is empty by default.
     */
    open fun onExtraBack() {
    }

    /**
     * Navigates back inside the web view unless the current page is the start page
     * or marked with `top_page=1`; otherwise closes the activity.
     */
    override fun onBackPressed() {
        if (webView.canGoBack() && lastUrl != webView.url?.trim()) {
            // e.g. a page whose URL carries top_page=1 closes the activity even when history
            // exists.
            if (Uri.parse(webView.url).getQueryParameter("top_page") != "1") {
                webView.goBack()
                if (updateTitleOnBack) {
                    // The title is read one second later so the previous page has time to load; a
                    // blank title leaves titleView unchanged.
                    webView.postDelayed(object : Runnable {
                        override fun run() {
                            val title = webView.title
                            if (!CommonUtils.isBlank(title)) {
                                titleView?.text = title
                            }
                        }
                    }, 1_000)
                }
            } else {
                onExtraBack()
                super.onBackPressed()
            }
        } else {
            onExtraBack()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Must be filled before initWebView, which is the only place it is read.
     */
    val extraHeaders = HashMap<String, String>()

    @Subscribe
    fun onGoldChanged(event: PurchaseChecker) {
        // Reloads only when purchase is now possible and a reload was requested; otherwise the
        // event is ignored.
        if (event.canPurchase()) {
            if (needReload) {
                needReload = false
                webView.reload()
            }
        }
    }

    fun sendResponse(json: JSONObject, message: String) {
        // Throws JSONException if the request lacks callBackId. Example: id 7 with message
        // {"code":0} produces responseNativeMessage(7,'{"code":0}').
        val callbackId = json.getInt("callBackId")
        val js = StringBuilder("responseNativeMessage(").append(callbackId)
            .append(",'").append(escapeForJsString(message))
            .append("')").toString()
        CommonUtils.logDebug("JsBridge", js)
        webView.evaluateJavascript(js, ResponseCallback)
    }

    fun sendResult(json: JSONObject, message: String, isJson: Boolean) {
        val obj = JSONObject()
        obj.put("code", 0)
        if (isJson) {
            // With isJson set, the message must itself parse as a JSON object or JSONObject
            // throws.
            obj.put("ret_msg", JSONObject(message))
        } else {
            obj.put("ret_msg", message)
        }
        sendResponse(json, obj.toString())
    }
}
