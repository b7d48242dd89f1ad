/*
 * When a dialog item is picked, saves its position as the network configuration under a fixed key
 * via PushHelper, refreshes the activity's network label, tells the user to kill and restart the
 * app, and closes the dialog.
 */
package app.setting

import android.view.View
import android.widget.AdapterView
import app.chat.text.CommonUtils
import c.m.d.y7.PushHelper
import app.dialog2.ListDialog
import com.fennovia.android.ui.setting.HideFunctionActivity

/** 网络配置项回调 */
class HideFunctionItemClickListener(private val activity: HideFunctionActivity, private val dialog: ListDialog) : AdapterView.OnItemClickListener {
    override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
        PushHelper.saveInt("network_config_20210128", position)
        activity.refreshNetworkText()
        CommonUtils.showToastText("切换成功，请杀掉 App 重启")
        dialog.dismiss()
    }
}
