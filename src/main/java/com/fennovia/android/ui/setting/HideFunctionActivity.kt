/*
 * Debug screen in which each row shows a current setting and changes it when tapped. Each refresh
 * function writes one row's label from stored state. HideFunctionClickListener performs the action
 * chosen by its type and then calls the matching refresh function. DebugClickListener handles
 * stateless toggles through three shared instances, and the open_web row loads whatever URL has
 * been typed into input_url.
 */
package com.fennovia.android.ui.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.session.AccountManager
import app.dialog2.ListDialog
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.setting.HideFunctionItemClickListener
import c.m.d.y7.PushHelper
import com.fennovia.android.R
import dream.base.ui.web.WebActivity

@Suppress("UNUSED", "UnusedMainParameter")
class HideFunctionActivity : BaseActivity() {
	
	companion object {
		const val defaultType = 0
	}

	/**
	 * The refresh functions write to these views, so calling one before its view is assigned
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var modifyNetworkView: TextView
	lateinit var showRequestLogView: TextView
	lateinit var setManagerView: TextView
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_hide_function)
		setupTopArea("隐藏功能")
		
		modifyNetworkView = findViewById(R.id.modify_network)
		refreshNetworkText()
		modifyNetworkView.setOnClickListener(HideFunctionClickListener(0, this))
		
		showRequestLogView = findViewById(R.id.show_request_log)
		refreshRequestLogText()
		showRequestLogView.setOnClickListener(HideFunctionClickListener(1, this))
		
		setManagerView = findViewById(R.id.set_manager)
		setManagerView.setOnClickListener(HideFunctionClickListener(2, this))
		refreshManagerText()
		
		findViewById<View>(R.id.toggle_float_log).setOnClickListener(DebugClickListener.toggleZalnoVoListener)
		findViewById<View>(R.id.open_web_debug).setOnClickListener(DebugClickListener.openWebDebugListener)
		findViewById<View>(R.id.close_web_debug).setOnClickListener(DebugClickListener.closeWebDebugListener)
		findViewById<View>(R.id.open_web).setOnClickListener(HideFunctionClickListener(3, this))
	}
	
	/**
	 * Only a superAccount of exactly "1" gets the first label; any other value, null included,
	 * gets the second. A missing user gets a third label.
	 */
	fun refreshManagerText() {
		val userData = AccountManager.instance.userData
		if (userData != null) {
			setManagerView.text = if ("1" == userData.superAccount) "当前是管理员，点击清除" else "当前不是管理员，点击设置"
		} else {
			setManagerView.text = "未登录，不能设置管理员"
		}
	}
	
	/**
	 * Reads the stored int, which defaults to 0. Values 0 and 1 have labels, and any other value
	 * leaves the text unchanged.
	 */
	fun refreshNetworkText() {
		val currentNetworkConfig = PushHelper.getInt2("network_config_20210128", 0)
		val networkText = when (currentNetworkConfig) {
			0 -> "当前是测试服，点击切换"
			1 -> "当前是正式服，点击切换"
			else -> null
		}
		if (networkText != null)
			modifyNetworkView.text = networkText
	}
	
	fun refreshRequestLogText() {
		val isRequestLogShown = PushHelper.isRequestLogShown()
		showRequestLogView.text = if (isRequestLogShown) "当前显示网络请求日志，点击切换" else "当前不显示网络请求日志，点击切换"
	}
	
	override fun useLightStatusBar(): Boolean {
		return true
	}
	
	/**
	 * Type selects the action, and the target is cast on each click. Type 4 opens
	 * TestFunctionActivity.
	 */
	private class HideFunctionClickListener(private val type: Int, target: Any?): View.OnClickListener {
		private val `object`: Any? = target
		
		override fun onClick(v: View?) {
			when (type) {
				0 -> {
					val target0 = `object` as HideFunctionActivity
					
					// notifyDataSetChanged is called after the items array is replaced, so the
					// list shows the two entries. HideFunctionItemClickListener, given the
					// activity and the dialog, handles the selection.
					val networkConfigView = ListDialog(target0)
					networkConfigView.items = arrayOf("测试服", "正式服")
					networkConfigView.adapter.notifyDataSetChanged()
					val listener = HideFunctionItemClickListener(target0, networkConfigView)
					networkConfigView.listView.onItemClickListener = listener
					networkConfigView.show()
				}
				1 -> {
					// Saves the inverse of the current flag, then relabels the row.
					PushHelper.saveBoolean("is_show_request_log", !PushHelper.isRequestLogShown())
					val target1 = `object` as HideFunctionActivity
					target1.refreshRequestLogText()
				}
				2 -> {
					val target2 = `object` as HideFunctionActivity
					val userDataManager = AccountManager.instance
					
					val userData = userDataManager.userData
					if (userData != null) {
						// Passes "0" when superAccount is "1" and "1" otherwise, then relabels;
						// nothing happens when no user is logged in.
						userData.setManager(if ("1" == userData.superAccount) "0" else "1")
						target2.refreshManagerText()
					}
				}
				3 -> {
					val target3 = `object` as HideFunctionActivity
					// The URL is read from the input box at click time, not when the listener is
					// created.
					WebActivity.start(target3, target3.findViewById<TextView>(R.id.input_url).text.toString(), null, true)
				}
				4 -> {
					val target4 = `object` as HideFunctionActivity
					target4.startActivity(Intent(target4, TestFunctionActivity::class.java))
				}
			}
		}
	}
	
	/**
	 * Holds no state beyond its type, which is why the three companion instances can be shared.
	 * setWebContentsDebuggingEnabled is static, so types 1 and 2 affect every WebView in the
	 * process.
	 */
	@Suppress("UNCHECKED_CAST")
	private class DebugClickListener(private val type: Int): View.OnClickListener {
		
		override fun onClick(v: View?) {
			when (type) {
				0 -> CommonUtils.toggleZalnoVo()
				1 -> WebView.setWebContentsDebuggingEnabled(true)
				2 -> WebView.setWebContentsDebuggingEnabled(false)
			}
		}
		
		companion object {
			val toggleZalnoVoListener = DebugClickListener(0)
			val openWebDebugListener = DebugClickListener(1)
			val closeWebDebugListener = DebugClickListener(2)
		}
	}
}
