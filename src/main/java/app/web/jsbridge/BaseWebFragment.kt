/*
 * Hosts a WebView and answers requests from page JavaScript. JsHandler.handle parses each request
 * on the bridge thread and posts a JsBridgeTask to the main handler. Parse failures go back to the
 * page through sendErrorInfo. The companion functions each take the fragment and the request JSON,
 * and they reply through sendResponse, which calls the page's responseNativeMessage with the
 * request's callBackId and a JSON string carrying code and ret_msg. Requests that launch a picker
 * are answered later from onActivityResult, using pendingCallback. The view fields, flags and
 * handleBack are shared with the small listener classes in this package.
 */
package app.web.jsbridge

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseFragment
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
import com.fennovia.android.ui.goods6.ExhibitorsHomeActivity
import com.fennovia.android.ui.goods6.company.Goods6CompanyActivity
import dream.base.ui.DreamApp
import dream.base.ui.web.FullScreenWebActivity
import dream.base.ui.web.WebActivity
import dream.base.utils.RongCloudUtils
import org.json.JSONObject

abstract class BaseWebFragment : BaseFragment() {
    companion object {
        const val defaultCode = 0

        // Keeps the value intact inside a single-quoted JavaScript string literal
        private fun escapeJs(value: String): String =
            value.replace("\\", "\\\\").replace("'", "\\'")

        /**
         * Deserializes the request with Gson and resolves each URL through
         * ApiConfig.resolveApiUrl. It then opens the image viewer at bean.index. If urls is null
         * or empty it does nothing and sends no reply.
         */
        fun watchImages(fragment: BaseWebFragment, json: JSONObject) {
            val bean = DreamApp.gson.fromJson(json.toString(), WatchImageBean::class.java)
            val urls = bean.urls
            if (urls != null && urls.isNotEmpty()) {
                val urlList = ArrayList<String>()
                for (url in urls) {
                    urlList.add(ApiConfig.resolveApiUrl(url))
                }
                ImagesActivity.start(fragment.context, urlList, bean.index)
            }
        }

        /**
         * A missing or blank url is ignored. A show_type of 0, or none, opens WebActivity; 1 opens
         * FullScreenWebActivity; any other value does nothing. No reply is sent.
         */
        fun openUrl(fragment: BaseWebFragment, json: JSONObject) {
            val url = json.optString("url", "")
            if (url.isBlank()) return

            when (json.optInt("show_type", 0)) {
                0 -> WebActivity.start(fragment.context, url, null, true)
                1 -> PushHelper.startActivityWithString(fragment.context, FullScreenWebActivity::class.java, url)
            }
        }

        /**
         * All three keys are required, and getString throws JSONException if any is absent. The
         * time strings are passed on unchanged.
         */
        fun reportStat(fragment: BaseWebFragment, json: JSONObject) {
            CommonUtils.logDebug("stat-web", json.toString())
            val id = json.getString("id")
            val startTime = json.getString("startTime")
            val endTime = json.getString("endTime")
            StatHelper.report(id, "web", startTime, endTime)
        }

        /**
         * All four keys are required. When isNonChinese is true, only title, desc and link are
         * shared, as one text with a line break between each. Otherwise the dialog also gets
         * imageUrl.
         */
        fun shareContent(fragment: BaseWebFragment, json: JSONObject) {
            val title = json.getString("title")
            val desc = json.getString("desc")
            val link = json.getString("link")
            val imageUrl = json.getString("imageUrl")

            if (DreamApp.isNonChinese()) {
                val text = "$title\n$desc\n$link"
                PushHelper.shareText(fragment.context, text)
            } else {
                ShareDialog(fragment.context, title, desc, link, imageUrl).show()
            }
        }

        /**
         * goodsCode and type are required and throw if missing. The four country and partner
         * values are optional, and optString yields an empty string for any that are absent.
         */
        fun openGoodsCompany(fragment: BaseWebFragment, json: JSONObject) {
            val goodsCode = json.getString("goodsCode")
            val type = json.getInt("type")
            val countryCode = json.optString("country_code")
            val countryName = json.optString("country_name")
            val partnerCode = json.optString("partner_code")
            val partnerName = json.optString("partner_name")
            Goods6CompanyActivity.start(
                fragment.context,
                goodsCode,
                type,
                countryCode,
                countryName,
                partnerCode,
                partnerName
            )
        }

        /**
         * The activity receives companyCode before hsCode, the reverse of the order they are read.
         */
        fun openGoodsAnalyze(fragment: BaseWebFragment, json: JSONObject) {
            val hsCode = json.getString("hscode")
            val companyCode = json.getString("companycode")
            CompanyGoods6AnalyzeActivity.start(fragment.context, companyCode, hsCode, false)
        }

        /**
         * The checks run in order. With no userData it replies code 2. A user who is not a real
         * employee, or a user_id equal to the logged-in user's, only gets a toast.
         */
        fun openPrivateChat(fragment: BaseWebFragment, json: JSONObject) {
            val userData = AccountManager.instance.userData
            if (userData == null) {
                fragment.sendLoginRequired(json)
                return
            }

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
            RongCloudUtils.startPrivateChat2(fragment.context, userId, title)
        }

        /**
         * If the logged-in account is the customer service ID, it replies code 3 and shows a
         * toast. Otherwise it opens the customer service chat and replies code 0 with an empty
         * ret_msg.
         */
        fun openCustomerChat(fragment: BaseWebFragment, json: JSONObject) {
            if (!AccountManager.instance.isLoggedIn()) {
                fragment.sendLoginRequired(json)
                return
            }

            val userData = AccountManager.instance.userData
            if (RongCloudUtils.CUSTOMER_SERVICE_ID == userData.userId) {
                val map = JSONObject()
                map.put("code", 3)
                map.put("ret_msg", "当前登录的是客服账号！")

                val retMsg = map.toString()
                fragment.sendResponse(json, retMsg)

                CommonUtils.showToastText("当前登录的是客服账号，自己不能跟自己聊天！")
            } else {
                RongCloudUtils.startPrivateChat2(
                    fragment.context,
                    RongCloudUtils.CUSTOMER_SERVICE_ID,
                    DreamApp.getResString(R.string.circledin_customer)
                )
                fragment.sendResult(json, "", false)
            }
        }

        /**
         * Both goods_code and company_code are required and are passed on in that order.
         */
        fun openExhibitorsHome(fragment: BaseWebFragment, json: JSONObject) {
            val goodsCode = json.getString("goods_code")
            val companyCode = json.getString("company_code")
            PushHelper.startActivityWithParams(fragment.context, ExhibitorsHomeActivity::class.java, goodsCode, companyCode)
        }

        /**
         * Uses the literal id 'error_info' in place of a numeric callBackId, because it is called
         * when the incoming text could not be handled. With org.json, putting a null errorMessage
         * removes the key, so ret_msg is then absent.
         */
        fun sendErrorInfo(fragment: BaseWebFragment, errorMessage: String?) {
            val map = JSONObject()
            map.put("code", 2)
            map.put("ret_msg", errorMessage)

            // The escaping is applied after toString, so the whole JSON text survives inside the
            // single-quoted argument.
            val retMsg = escapeJs(map.toString())
            fragment.webView.evaluateJavascript(
                "responseNativeMessage('error_info','$retMsg')",
                ValueLogCallback.instance
            )
        }

        /**
         * Posts the chosen country as a KeyValue on the default EventBus. It then finishes the
         * host activity, but only while the fragment is attached.
         */
        fun handleSelectCountry(fragment: BaseWebFragment, json: JSONObject) {
            val countryCode = json.optString("country_code")
            val countryName = json.optString("country_name")
            org.greenrobot.eventbus.EventBus.getDefault().post(KeyValue(countryCode, countryName))

            if (fragment.isAdded) {
                val activity = fragment.activity
                activity?.finish()
            }
        }
    }

    /**
     * Must be assigned before any bridge request, reply, back press or listener runs, or access
     * throws UninitializedPropertyAccessException.
     */
    lateinit var webView: WebView

    var swipeRefresh: SwipeRefreshLayout? = null
    var backButton: View? = null
    var titleView: TextView? = null

    var progressBar: ProgressBar? = null
    var toolbar: View? = null

    /**
     * When true, handleBack updates titleView with the page title after going back.
     */
    var showTitle = false

    /**
     * When true, the next PurchaseChecker event that allows purchase reloads the current page
     * once.
     */
    var pendingReload = false

    /**
     * ScrollRefreshListener enables swipe refresh only while this is true and the page is at the
     * top.
     */
    var refreshEnabled = true

    /**
     * The request to answer when a picker returns in onActivityResult. It is not cleared there.
     */
    var pendingCallback: JSONObject? = null

    /**
     * Set through FragmentHost. It runs for every activity result, whatever the codes, before the
     * built-in handling.
     */
    var activityResultCallback: ((Int, Int, Intent?) -> Unit)? = null

    /**
     * A page whose trimmed URL equals this counts as the start page, so both handleBack and
     * UrlVisibilityFunction stop there.
     */
    var lastUrl = ""

    val paramMap = HashMap<String, String>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        activityResultCallback?.invoke(requestCode, resultCode, data)

        // Only RESULT_OK results are answered; a cancelled pick sends nothing back to the page.
        if (resultCode == Activity.RESULT_OK) {
            val json: JSONObject?
            when (requestCode) {
                // Request 0 replies with a plain-text goods code of at most six characters. For
                // example, 8517120000 becomes 851712, and shorter codes pass unchanged.
                0 -> {
                    val syntax = data?.getStringExtra("goods_code")
                    json = pendingCallback
                    if (syntax != null && json != null) {
                        // Only the first six characters of the goods code are returned
                        val result = if (syntax.length > 6) syntax.substring(0, 6) else syntax
                        sendResult(json, result, false)
                    }
                }
                // Request 1 serializes GoodsInfo with Gson and sends it with isJson true, so
                // ret_msg reaches the page as a nested object.
                1 -> {
                    val code = data?.getStringExtra("goods_code")
                    val name = data?.getStringExtra("goods_name")
                    json = pendingCallback
                    if (code != null && name != null && json != null) {
                        val retMsg = DreamApp.gson.toJson(GoodsInfo(code, name))
                        sendResult(json, retMsg, true)
                    }
                }
                // Request 2 does the same as request 1, but with SimpleCompanyInfo built from the
                // company code and name.
                2 -> {
                    val code = data?.getStringExtra("company_code")
                    val name = data?.getStringExtra("company_name")
                    json = pendingCallback
                    if (code != null && name != null && json != null) {
                        val retMsg = DreamApp.gson.toJson(SimpleCompanyInfo(code, name))
                        sendResult(json, retMsg, true)
                    }
                }
            }
        }
    }

    /**
     * Runs only while this fragment is registered with EventBus. The flag is cleared before the
     * reload, so later events do not reload again. If webView.url is null, the flag is still
     * cleared but nothing loads.
     */
    @org.greenrobot.eventbus.Subscribe
    fun onGoldChanged(checker: PurchaseChecker) {
        if (checker.canPurchase() && pendingReload) {
            pendingReload = false

            val url = webView.url ?: return
            webView.loadUrl(url)
        }
    }

    /**
     * callBackId must be an int, or getInt throws. With id 7 and retMsg {"code":0}, the script is
     * responseNativeMessage(7,'{"code":0}'). evaluateJavascript must run on the main thread, which
     * is why JsHandler posts its work there.
     */
    fun sendResponse(json: JSONObject, retMsg: String) {
        val messageId = json.getInt("callBackId")
        val script = StringBuilder()
            .append("responseNativeMessage(")
            .append(messageId)
            .append(",'")
            .append(escapeJs(retMsg))
            .append("')")
            .toString()

        CommonUtils.logDebug("JsBridge", script)
        webView.evaluateJavascript(script, EvalLogCallback.instance)
    }

    /**
     * Wraps retMsg in code 0. With isJson true, retMsg must parse as a JSON object, or JSONObject
     * throws. For example, "851712" with isJson false gives {"code":0,"ret_msg":"851712"}.
     */
    fun sendResult(json: JSONObject, retMsg: String, isJson: Boolean) {
        val dataMap = JSONObject()
        dataMap.put("code", 0)
        if (isJson)
            dataMap.put("ret_msg", JSONObject(retMsg))
        else
            dataMap.put("ret_msg", retMsg)

        sendResponse(json, dataMap.toString())
    }

    /**
     * Replies code 2 with a fixed login message. openPrivateChat and openCustomerChat use it when
     * no user is logged in.
     */
    fun sendLoginRequired(json: JSONObject) {
        val dataMap = JSONObject()
        dataMap.put("code", 2)
        dataMap.put("ret_msg", "请先登录！")
        sendResponse(json, dataMap.toString())
    }

    // Goes back in the page history unless the start page or a page marked as top page is shown
    open fun handleBack(): Boolean {
        // Returns true when it navigated back, and false to let the caller handle the back press.
        // The test matches UrlVisibilityFunction's, so the back button is shown exactly when this
        // would go back.
        return if (webView.canGoBack()
            && lastUrl != webView.url?.trim()
            && Uri.parse(webView.url).getQueryParameter("top_page") != "1"
        ) {
            webView.goBack()

            if (showTitle)
                // The title is read 1000 ms after goBack. A blank title leaves titleView
                // unchanged.
                webView.postDelayed({
                    val pageTitle = webView.title
                    if (!CommonUtils.isBlank(pageTitle))
                        titleView?.text = pageTitle
                }, 1000)

            true
        } else {
            false
        }
    }

    @Suppress("unused")
    inner class JsHandler {
        /**
         * Runs on the WebView's bridge thread, not the main thread, and ignores null input. Any
         * Throwable while parsing or posting is logged and reported through sendErrorInfo on the
         * main thread. Exceptions thrown later inside JsBridgeTask are not caught here.
         */
        @JavascriptInterface
        fun handle(json: String?) {
            try {
                if (null != json) {
                    val obj = JSONObject(json)
                    MainHandlerHolder.mainHandler.post(JsBridgeTask(this@BaseWebFragment, obj))
                }

            } catch (t: Throwable) {
                CommonUtils.logDebug("JsBridge", t.toString())

                // The message is built here, on the bridge thread, before posting, so the posted
                // lambda only captures a String.
                val message = t.toString()
                MainHandlerHolder.mainHandler.post { sendErrorInfo(this@BaseWebFragment, message) }
            }
        }
    }
}
