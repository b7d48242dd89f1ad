/*
 * Turns one JavaScript bridge request from the web page into a native action on the hosting
 * BaseWebActivity. The request's "method" string picks a branch, and "params" carries a string, a
 * boolean or a JSON object, depending on that branch. Some branches only change fields on the
 * activity, such as refresh flags, the share button or a pending callback; others open screens or
 * send a reply back through sendResult or sendResponse. Names with no built-in branch go to
 * activity.handleMessage, and unknown names or any thrown error are reported back to the page.
 */
package app.web.jsbridge

import android.content.Intent
import android.os.Build
import android.view.View
import app.chat.text.BrowserOpener
import app.chat.text.CommonUtils
import com.fennovia.android.ui.common.WebPdfActivity
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.gold.trade_data_exchange.ChineseTradeDataExchangeActivity
import com.fennovia.android.ui.gold.trade_data_exchange.GlobalTradeDataExchangeActivity
import com.fennovia.android.ui.goods6.ExhibitorsHomeActivity
import com.fennovia.android.ui.goods6.ExhibitorsListActivity
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.salesman.SalesmanHomeActivity
import com.fennovia.android.ui.search.SearchCompanyActivity
import com.fennovia.android.ui.search.SearchGoodsActivity
import com.fennovia.android.ui.user_home.UserHomeActivity
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import dream.base.ui.web.FullScreenWebActivity
import dream.base.ui.web.WebActivity
import feature.vip.ui.showCompanyVipDialog
import org.json.JSONObject

/**
 * Dispatches a call from the page's JavaScript bridge to the matching native action.
 */
class JsMethodDispatcher(val activity: BaseWebActivity, val request: JSONObject) : Runnable {

    @Suppress("deprecation")
    override fun run() {
        // Every getString, getBoolean and getJSONObject below throws when its key is missing or
        // has the wrong type; this try turns those throws into an error reply instead of a crash.
        try {
            val method = request.getString("method")
            // A subject-less when checks its branches in order and takes the first that matches,
            // so every built-in name above is handled before activity.handleMessage is asked.
            when {
                method == "getHeader" -> {
                    val gson = DreamApp.gson
                    val headers = PushHelper.getRequestHeaders()
                    if (activity.extraHeaders.isNotEmpty()) {
                        // putAll runs after the base headers are built, so the activity's extra
                        // headers replace base values with the same key. For example, if both maps
                        // hold "token", the page gets the activity's value.
                        headers.putAll(activity.extraHeaders)
                    }
                    val json = gson.toJson(headers)
                    CommonUtils.logDebug("web-header", json)
                    activity.sendResult(request, json, true)
                }
                method == "goldExchange" -> {
                    val params = request.getString("params")
                    PushHelper.startActivityWithString(activity, GlobalTradeDataExchangeActivity::class.java, params)
                    // needReload is set only by this branch and the Chinese trade data branch
                    // below, right after the exchange screen is started.
                    activity.needReload = true
                }
                method == "buyChineseTradeData" -> {
                    val params = request.getString("params")
                    PushHelper.startActivityWithString(activity, ChineseTradeDataExchangeActivity::class.java, params)
                    activity.needReload = true
                }
                method == "enablePullDownRefresh" -> {
                    val enable = request.getBoolean("params")
                    // Below API 23 this request is dropped with no reply and no change to
                    // pullEnabled.
                    if (Build.VERSION.SDK_INT >= 23) {
                        activity.pullEnabled = enable
                        // The layout is enabled only while the web view sits at the top. For
                        // example, enable = true with scrollY = 120 stores pullEnabled = true but
                        // leaves the layout disabled.
                        activity.refreshLayout?.isEnabled = enable && activity.webView.scrollY == 0
                    }
                }
                method == "enableControlRefresh" -> {
                    val enable = request.getBoolean("params")
                    activity.nativeRefresh = enable
                }
                // If the activity has no refresh layout, the safe call skips this, and the page
                // gets no reply.
                method == "stopRefresh" -> activity.refreshLayout?.isRefreshing = false
                method == "needShare" -> {
                    val params = request.getJSONObject("params")
                    setShareButton(activity, params)
                }
                method == "showShare" -> {
                    val show = request.getBoolean("params")
                    // Hiding uses INVISIBLE rather than GONE, so the button keeps its space in the
                    // layout.
                    activity.shareButton?.visibility = if (show) View.VISIBLE else View.INVISIBLE
                }
                method == "share" -> {
                    val params = request.getJSONObject("params")
                    shareContent(activity, params)
                }
                // This branch passes the whole request rather than its "params" object.
                method == "jumpCustomerService" -> startCustomerChat(activity, request)
                method == "openChat" -> {
                    val params = request.getJSONObject("params")
                    startPrivateChat(activity, params)
                }
                method == "closePage" -> activity.finish()
                method == "backPage" -> activity.onBackPressed()
                method == "setStatusBarBlackTxt" -> activity.setFullScreen(request.getBoolean("params"))
                method == "openGoods6Home" -> PushHelper.startActivityWithString(activity, Goods6HomeActivity::class.java, request.getString("params"))
                method == "showCompanyVipFunction" -> showCompanyVipDialog(activity)
                method == "searchGoodsCode6" -> {
                    // The request is saved before the search screen opens so that the result can
                    // be matched to this request later. A second search started before a result
                    // arrives replaces the saved request.
                    activity.pendingCallback = request
                    SearchGoodsActivity.startForResult(activity, 0)
                }
                method == "searchGoods" -> {
                    activity.pendingCallback = request
                    SearchGoodsActivity.startForResult(activity, 1)
                }
                method == "searchCompany" -> {
                    activity.pendingCallback = request
                    // Request codes 0, 1 and 2 tell apart the three searches that share
                    // pendingCallback.
                    activity.startActivityForResult(Intent(activity, SearchCompanyActivity::class.java).putExtra("is_back_exist_company", true), 2)
                }
                method == "openCompanyHome" -> PushHelper.startActivityWithString(activity, CompanyHomeActivity::class.java, request.getString("params"))
                method == "openUserHome" -> UserHomeActivity.start(activity, request.getString("params"), 0)
                method == "openSalesHome" -> PushHelper.startActivityWithString(activity, SalesmanHomeActivity::class.java, request.getString("params"))
                method == "watchPdf" -> {
                    val params = request.getJSONObject("params")
                    val title = params.getString("title")
                    val url = params.getString("url")
                    // Both "title" and "url" are required; if either is missing, the call goes to
                    // the error path and no viewer opens.
                    PushHelper.startActivityWithParams(activity, WebPdfActivity::class.java, title, url)
                }
                method == "watchImages" -> {
                    val params = request.getJSONObject("params")
                    showImages(activity, params)
                }
                method == "encrypt" -> {
                    val params = request.getString("params")
                    val result = CommonUtils.aesEncrypt(params, "d3c7ui1rjULapLUb", "d3c7ui1rjULapLUb")
                    // The encrypted text goes back with false as the last argument, where the
                    // header reply passes true.
                    activity.sendResult(request, result, false)
                }
                method == "openNewWebContainer" -> {
                    val params = request.getJSONObject("params")
                    // A missing "url" becomes an empty string and fails the blank check, so no
                    // container opens.
                    val url = params.optString("url", "")
                    if (url.isNotBlank()) {
                        // show_type 0, the default, opens a normal web page and 1 opens a
                        // full-screen one. Any other value, such as 2, opens nothing and sends no
                        // reply.
                        when (params.optInt("show_type", 0)) {
                            0 -> WebActivity.start(activity, url, null, true)
                            1 -> PushHelper.startActivityWithString(activity, FullScreenWebActivity::class.java, url)
                        }
                    }
                }
                method == "openBrowser" -> BrowserOpener.openUrl(activity, request.getString("params"))
                method == "toCompTradeAnalyze" -> {
                    val params = request.getJSONObject("params")
                    analyzeGoods(activity, params)
                }
                method == "statPage" -> {
                    val params = request.getJSONObject("params")
                    trackStat(activity, params)
                }
                method == "openCompanyList" -> {
                    val params = request.getJSONObject("params")
                    openGoods6Company(activity, params)
                }
                method == "openHs6OrderDetail" -> {
                    val params = request.getJSONObject("params")
                    // A missing "orderno" goes to the error path before any screen is started.
                    PushHelper.startActivityWithString(activity, GoodsOrderDetailActivity::class.java, params.getString("orderno"))
                }
                method == "filterCountry" -> {
                    val params = request.getJSONObject("params")
                    selectCountry(activity, params)
                }
                method == "openExhibitorsHome" -> {
                    val params = request.getJSONObject("params")
                    PushHelper.startActivityWithParams(activity, ExhibitorsHomeActivity::class.java, params.getString("goods_code"), params.getString("company_code"))
                }
                method == "openExhibitorsList" -> {
                    val params = request.getJSONObject("params")
                    PushHelper.startActivityWithString(activity, ExhibitorsListActivity::class.java, params.getString("goods_code"))
                }
                method == "login" -> {
                    LoginActivity.start(activity)
                    // The web page is closed right after the login screen is started, so the page
                    // does not stay behind it.
                    activity.finish()
                }
                // When the activity reports that it handled the method, the empty branch ends the
                // dispatch, and the activity is left to answer the page.
                activity.handleMessage(method, request) -> {
                }
                else -> {
                    // No handler for this method: report it back to the page
                    val returnObject = JSONObject()
                    // Code 1 with a fixed message goes out through sendResponse as raw JSON text,
                    // not through sendResult.
                    returnObject.put("code", 1)
                    returnObject.put("ret_msg", "未找到方法")
                    activity.sendResponse(request, returnObject.toString())
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable also covers errors that are not exceptions. The page gets the
            // exception's toString text through sendError.
            CommonUtils.logDebug("JsBridge", e.toString())
            sendError(activity, e.toString())
        }

    }
}
