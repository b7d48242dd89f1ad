/*
 * Debug screen that shows developer settings and flips them. Three labels, for the stored network
 * choice, the request-log flag and the manager state, are held as fields and redrawn by their
 * update methods after each change. HideFunctionClickListener routes clicks by index to a network
 * picker dialog, the request-log toggle, the manager toggle and opening the URL typed in input_url
 * in WebActivity. The three shared DebugToggleClickListener instances call ViewUtils.toggleZalnoVo
 * or turn WebView contents debugging on or off for the whole process. The label fields are
 * assigned in onCreate, so the update methods must run only after that.
 */
package com.fennovia.android.ui.personal.setting

import app.common.core.view.personal.setting.SiteSelectListener
import app.mobile.device.utils.ViewUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.ui.web.WebActivity
import app.session.AccountManager
import base.core.dialog.ListDialog
import app.base.BaseActivity

class HideFunctionActivity : BaseActivity() {

    /**
     * Assigned in onCreate and then dereferenced with !!, so these are null only before onCreate
     * runs.
     */
    private var modifyNetworkView: TextView? = null
    private var managerView: TextView? = null
    private var requestLogView: TextView? = null

    private fun updateModifyNetworkText() {
        // A stored value of 0 or 1 each selects a label text, and any other value leaves the label
        // as the layout set it.
        when (ViewUtils.getInt("network_config_20210128", 0)) {
            0 -> modifyNetworkView!!.text = "当前是测试服，点击切换"
            1 -> modifyNetworkView!!.text = "当前是正式服，点击切换"
        }
    }

    private fun updateManagerText() {
        val currentUser = AccountManager.instance.userData
        if (currentUser != null) {
            // A superAccount of "1" selects the first text, and with no signed-in user a third
            // text is shown, a case in which the click handler changes nothing.
            managerView!!.text = if (currentUser.superAccount == "1") "当前是管理员，点击清除" else "当前不是管理员，点击设置"
        } else {
            managerView!!.text = "未登录，不能设置管理员"
        }
    }

    private fun updateRequestLogText() {
        // The label follows ViewUtils.isShowRequestLog, so it is re-read after every toggle.
        requestLogView!!.text =
                if (ViewUtils.isShowRequestLog()) "当前显示网络请求日志，点击切换" else "当前不显示网络请求日志，点击切换"
    }

    override fun isBackEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hide_function)
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle("隐藏功能")
        setupTopArea(null, topArea, topArea)
        modifyNetworkView = findViewById(R.id.modify_network)
        updateModifyNetworkText()
        modifyNetworkView!!.setOnClickListener(HideFunctionClickListener(0, this))
        requestLogView = findViewById(R.id.show_request_log)
        updateRequestLogText()
        requestLogView!!.setOnClickListener(HideFunctionClickListener(1, this))
        managerView = findViewById(R.id.set_manager)
        managerView!!.setOnClickListener(HideFunctionClickListener(2, this))
        updateManagerText()
        // The shared companion instances hold only an index and no activity, so one object can
        // serve every instance of this screen.
        findViewById<View>(R.id.toggle_float_log).setOnClickListener(DebugToggleClickListener.TOGGLE_FLOAT_LOG)
        findViewById<View>(R.id.open_web_debug).setOnClickListener(DebugToggleClickListener.OPEN_WEB_DEBUG)
        findViewById<View>(R.id.close_web_debug).setOnClickListener(DebugToggleClickListener.CLOSE_WEB_DEBUG)
        findViewById<View>(R.id.open_web)
            .setOnClickListener(HideFunctionClickListener(3, this))
    }

    // index selects the debug action bound to the clicked view
    private class HideFunctionClickListener(
        private val index: Int,
        private val target: Any
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    val activity = target as HideFunctionActivity
                    val networkDialog = ListDialog(activity)
                    networkDialog.items = arrayOf("测试服", "正式服")
                    // The items are replaced after the dialog is built, so the adapter is told to
                    // redraw before it is shown; SiteSelectListener receives both the activity and
                    // the dialog to handle the pick.
                    networkDialog.adapter.notifyDataSetChanged()
                    networkDialog.listView.onItemClickListener = SiteSelectListener(activity, networkDialog)
                    networkDialog.show()
                }
                1 -> {
                    val activity = target as HideFunctionActivity
                    // Stores the opposite of what isShowRequestLog reports, then redraws, so true
                    // becomes false and the label switches to its other text.
                    ViewUtils.putBoolean("is_show_request_log", !ViewUtils.isShowRequestLog())
                    activity.updateRequestLogText()
                }
                2 -> {
                    val activity = target as HideFunctionActivity
                    val currentUser = AccountManager.instance.userData
                    if (currentUser != null) {
                        // Writes the manager field from superAccount: "1" writes "0", and any
                        // other value writes "1".
                        currentUser.manager = if (currentUser.superAccount == "1") "0" else "1"
                        activity.updateManagerText()
                    }
                }
                3 -> {
                    val activity = target as HideFunctionActivity
                    val url = activity.findViewById<TextView>(R.id.input_url).text.toString()
                    // input_url is read at click time, so the most recently typed text is what
                    // gets opened.
                    WebActivity.start(activity, url, showTitle = true)
                }
                4 -> {
                    val activity = target as HideFunctionActivity
                    activity.startActivity(Intent(activity, InterfaceTestActivity::class.java))
                }
                5 -> {
                    val activity = target as HideFunctionActivity
                    activity.startActivity(Intent(activity, TestFunctionActivity::class.java))
                }
                else -> throw IllegalStateException()
            }
        }
    }

    /**
     * Needs no activity because each action works on process-wide state, and
     * setWebContentsDebuggingEnabled applies to every WebView in the app.
     */
    private class DebugToggleClickListener(private val index: Int) : View.OnClickListener {
        companion object {
            val TOGGLE_FLOAT_LOG = DebugToggleClickListener(0)
            val OPEN_WEB_DEBUG = DebugToggleClickListener(1)
            val CLOSE_WEB_DEBUG = DebugToggleClickListener(2)
        }

        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    ViewUtils.toggleZalnoVo()
                }
                1 -> {
                    WebView.setWebContentsDebuggingEnabled(true)
                }
                2 -> {
                    WebView.setWebContentsDebuggingEnabled(false)
                }
                else -> throw IllegalStateException()
            }
        }
    }
}
