/*
 * Runs one request sent from the web page through the bridge. It reads the "method" string from
 * the JSON message and goes through a chain of checks, where each matching branch handles its case
 * and returns. Handlers open native screens, change the hosting fragment's refresh state, or reply
 * to the page through sendResult or sendResponse. For searches, a handler stores the message in
 * pendingCallback before starting a search screen for a result. An unknown method gets a reply
 * with code 1. Any exception, including a missing or mistyped JSON key, is logged and reported
 * through sendErrorInfo.
 */
package app.web.jsbridge

import android.content.Intent
import android.os.Build
import com.fennovia.android.ui.common.WebPdfActivity
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.gold.trade_data_exchange.ChineseTradeDataExchangeActivity
import com.fennovia.android.ui.gold.trade_data_exchange.GlobalTradeDataExchangeActivity
import com.fennovia.android.ui.goods6.ExhibitorsListActivity
import com.fennovia.android.ui.goods6.Goods6HomeActivity
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.salesman.SalesmanHomeActivity
import com.fennovia.android.ui.search.SearchCompanyActivity
import com.fennovia.android.ui.search.SearchGoodsActivity
import com.fennovia.android.ui.user_home.UserHomeActivity
import c.m.d.y7.PushHelper.getRequestHeaders as defaultHeaders
import c.m.d.y7.PushHelper.startActivityWithParams
import c.m.d.y7.PushHelper.startActivityWithString
import feature.vip.ui.showCompanyVipDialog
import dream.base.ui.DreamApp
import app.base.BaseActivity
import app.chat.text.BrowserOpener
import app.chat.text.CommonUtils
import org.json.JSONObject

/**
 * As a Runnable it does nothing until run is called; it keeps the fragment and the parsed message
 * for that one call.
 */
class JsBridgeTask(val fragment: BaseWebFragment, val json: JSONObject) : Runnable {

    override fun run() {
        try {
            // getString throws when "method" is absent, which lands in the catch below, so the
            // page gets an error report rather than the "not found" reply.
            val method = json.getString("method")
            if (method == "getHeader") {
                // Starts from the default request headers and adds the fragment's paramMap on top;
                // putAll replaces values for keys that appear in both.
                val headers = defaultHeaders()
                if (fragment.paramMap.isNotEmpty()) {
                    headers.putAll(fragment.paramMap)
                }
                // The merged map is serialized with the app-wide Gson and sent back with the flag
                // true, whereas the encrypt branch passes false.
                val text = DreamApp.gson.toJson(headers)
                CommonUtils.logDebug("web-header", text)
                fragment.sendResult(json, text, true)
                return
            }
            // 主站，跳转数据查询界面
            if (method == "goldExchange") {
                val tag = json.getString("params")
                startActivityWithString(fragment.context, GlobalTradeDataExchangeActivity::class.java, tag)
                // Only the two trade data launches set pendingReload on the fragment; the other
                // screen launches leave it untouched.
                fragment.pendingReload = true
                return
            }
            // 国内贸易数据查询
            if (method == "buyChineseTradeData") {
                val tag = json.getString("params")
                startActivityWithString(fragment.context, ChineseTradeDataExchangeActivity::class.java, tag)
                fragment.pendingReload = true
                return
            }
            // 锁定下拉刷新事件
            if (method == "enablePullDownRefresh") {
                // org.json getBoolean accepts a boolean or the strings "true"/"false" and throws
                // on anything else, which is then reported through the catch.
                val enable = json.getBoolean("params")
                // Below API 23 the flag is read but nothing changes, neither refreshEnabled nor
                // the swipe layout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    fragment.refreshEnabled = enable
                    fragment.swipeRefresh?.let {
                        // Enabling turns the swipe layout on only when the web view sits at the
                        // top; at scrollY 120 it stays off even though refreshEnabled becomes
                        // true. Disabling always turns it off.
                        it.isEnabled = if (enable) fragment.webView.scrollY == 0 else false
                    }
                }
                return
            }
            if (method == "enableControlRefresh") {
                // 仅读取参数，不做处理
                json.getBoolean("params")
                return
            }
            if (method == "stopRefresh") {
                // When the fragment has no swipe layout this does nothing.
                fragment.swipeRefresh?.isRefreshing = false
                return
            }
            if (method == "showShare") {
                // 仅读取参数，不做处理
                json.getBoolean("params")
                return
            }
            if (method == "share") {
                val params = json.getJSONObject("params")
                BaseWebFragment.shareContent(fragment, params)
                return
            }
            // 打开 六位码询盘 详情页面
            if (method == "openGoods6Home") {
                val id = json.getString("params")
                startActivityWithString(fragment.context, Goods6HomeActivity::class.java, id)
                return
            }
            // 打开 六位码询盘 订阅界面
            if (method == "showCompanyVipFunction") {
                // 会员
                fragment.context?.let { showCompanyVipDialog(it) }
                return
            }
            // 搜索 六位码询盘
            if (method == "searchGoodsCode6") {
                // The whole message is stored before the launch, replacing any earlier pending
                // one; the same happens for the goods and company searches below.
                fragment.pendingCallback = json
                SearchGoodsActivity.startForResultFromFragment(fragment, 0)
                return
            }
            // 搜索 找货
            if (method == "searchGoods") {
                fragment.pendingCallback = json
                SearchGoodsActivity.startForResultFromFragment(fragment, 1)
                return
            }
            // 搜索 公司
            if (method == "searchCompany") {
                fragment.pendingCallback = json
                // Starting through the fragment with request code 2 delivers the result to the
                // fragment's onActivityResult rather than only to the activity.
                fragment.startActivityForResult(Intent(fragment.getContext(), SearchCompanyActivity::class.java).putExtra("is_back_exist_company",
                    true), 2)
                return
            }
            // 打开 商业画像（公司）
            if (method == "openCompanyHome") {
                val gno = json.getString("params")
                startActivityWithString(fragment.context, CompanyHomeActivity::class.java, gno)
                return
            }
            // 这里需要跳转个人主页
            if (method == "openUserHome") {
                val  uin : String = json.getString("params")
                UserHomeActivity.start(fragment.context, uin, 0)
                return
            }
            if (method == "openSalesHome") {
                val fno = json.getString("params")
                startActivityWithString(fragment.context, SalesmanHomeActivity::class.java, fno)
                return
            }
            // 打开PDF 界面，页面只要告诉pdf的地址
            if (method == "watchPdf") {
                // Both title and url must be present in params, otherwise getString throws and the
                // PDF screen is not opened.
                val params = json.getJSONObject("params")
                val title = params.getString("title")
                val url = params.getString("url")
                startActivityWithParams(
                    fragment.context,
                    WebPdfActivity::class.java,
                    title,
                    url
                )
                return
            }
            // 预览图片
            if (method == "watchImages") {
                val params = json.getJSONObject("params")
                BaseWebFragment.watchImages(fragment, params)
                return
            }
            if (method == "encrypt") {
                // aesEncrypt
                val source = json.getString("params")
                val result = CommonUtils.aesEncrypt(source,
                    "d3c7ui1rjULapLUb",
                    "d3c7ui1rjULapLUb")
                // The encrypted text goes back to the page with the flag false, unlike the header
                // reply above.
                fragment.sendResult(json, result, false)
                return
            }
            // 打开网页，并指定title
            if (method == "openNewWebContainer") {
                val p = json.getJSONObject("params")
                BaseWebFragment.openUrl(fragment, p)
                return
            }
            if (method == "openBrowser") {
                BrowserOpener.open(fragment.context, json.getString("params"))
                return
            }
            if (method == "toCompTradeAnalyze") {
                val tag = json.getJSONObject("params")
                BaseWebFragment.openGoodsAnalyze(fragment, tag)
                return
            }
            if (method == "statPage") {
                val p = json.getJSONObject("params")
                BaseWebFragment.reportStat(fragment, p)
                return
            }
            if (method == "openCompanyList") {
                val p = json.getJSONObject("params")
                BaseWebFragment.openGoodsCompany(fragment, p)
                return
            }
            if (method == "openHs6OrderDetail") {
                // Only the orderno field of params is used; if it is missing, the exception is
                // reported and no screen opens.
                val tag = json.getJSONObject("params").getString("orderno")
                startActivityWithString(fragment.context, GoodsOrderDetailActivity::class.java, tag)
                return
            }
            if (method == "filterCountry") {
                val p = json.getJSONObject("params")
                BaseWebFragment.handleSelectCountry(fragment, p)
                return
            }
            if (method == "openExhibitorsHome") {
                val p = json.getJSONObject("params")
                BaseWebFragment.openExhibitorsHome(fragment, p)
                return
            }
            if (method == "openExhibitorsList") {
                val p = json.getJSONObject("params")
                // Only goods_code is read from params and passed to the exhibitors list as a plain
                // string.
                val code = p.getString("goods_code")
                startActivityWithString(fragment.context, ExhibitorsListActivity::class.java, code)
                return
            }
            if (method == "login") {
                LoginActivity.start(fragment.context)
                // The login screen is started first; the hosting activity is finished only while
                // the fragment is attached, otherwise it is left as is.
                if (fragment.isAdded) {
                    fragment.activity?.finish()
                }
                return
            }
            // 客服中心打开聊天界面
            if (method == "jumpCustomerService") {
                // Unlike the other chat handler, this one receives the whole message rather than
                // just params.
                BaseWebFragment.openCustomerChat(fragment, json)
                return
            }
            // 直接打开聊天界面
            if (method == "openChat") {
                val params = json.getJSONObject("params")
                BaseWebFragment.openPrivateChat(fragment, params)
                return
            }
            if (method == "closePage") {
                if (fragment.isAdded) {
                    fragment.activity?.finish()
                }
                return
            }
            if (method == "backPage") {
                fragment.handleBack()
                return
            }
            if (method == "setStatusBarBlackTxt") {
                // setFullScreen is called only when the host is a BaseActivity, and params is read
                // only in that case, so a detached fragment returns without checking it.
                if (fragment.isAdded) {
                    (fragment.activity as? BaseActivity)?.setFullScreen(json.getBoolean(
                        "params"))
                }
                return
            }

            // 未找到方法，需要给页面友好提示
            val backValue = JSONObject()
            backValue.put("code", 1)
            backValue.put("ret_msg", "未找到方法")
            fragment.sendResponse(json, backValue.toString())
        } catch (ex: Throwable) {
            // Catching Throwable keeps every failure from a handler, JSON or launch alike, inside
            // run, where it is logged and sent back as error text.
            CommonUtils.logDebug("JsBridge", ex.toString())
            BaseWebFragment.sendErrorInfo(fragment, ex.toString())
        }
    }
}
