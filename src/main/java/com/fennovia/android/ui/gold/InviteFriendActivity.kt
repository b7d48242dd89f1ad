/*
 * Shows the invite-friend task and lets the user share a registration link that carries their
 * invite code. The share code is requested through getShareCode with an InviteFriendCallback when
 * the screen starts and again on each pull-to-refresh, and the spinner is switched on for the
 * first load. The share button builds the title from the logged-in user's name. It shares plain
 * text in non-Chinese locales and opens ShareDialog otherwise.
 */
package com.fennovia.android.ui.gold

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.session.AccountManager
import app.share.ShareDialog
import app.base.BaseActivity
import com.fennovia.android.R
import app.gold.pay.InviteFriendCallback
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp

class InviteFriendActivity : BaseActivity() {
    override fun needsLogin(): Boolean = true
    override fun useLightStatusBar(): Boolean = true

    var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Appended to the registration link when the share button is clicked. This class only reads
     * the field; because it is public, it can be assigned from outside.
     */
    var inviteCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_friend)
        refreshLayout = initTopAreaById(R.string.task1_title)
        refreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                enqueueCall(ApiConfig.companyApi.getShareCode(), InviteFriendCallback(this@InviteFriendActivity))
            }
        })

        findViewById<View>(R.id.share_my_invite_code).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    val data = AccountManager.instance.userData
                    // Without user data, the click does nothing.
                    if (data != null) {
                        val title = DreamApp.getFormattedString(R.string.invite_friend_title, data.name)
                        val desc = DreamApp.getLocalizedString(R.string.invite_friend_desc)
                        val url = "https://mp.vendor.example/" + "register-page?sharecode=" + inviteCode
                        if (DreamApp.isNonChinese()) {
                            PushHelper.shareText(this@InviteFriendActivity, "$title\n$desc\n$url")
                        } else {
                            ShareDialog(this@InviteFriendActivity, title, desc, url, null).show()
                        }
                    }
                }
            })
        // Uses the same 20 and 10 as the invite task text in GoldHallActivity, so the two screens
        // must be changed together.
        findViewById<TextView>(R.id.desc).text =
            DreamApp.getFormattedString(R.string.share_my_invite_code_desc, 20, 10)
        enqueueCall(ApiConfig.companyApi.getShareCode(), InviteFriendCallback(this))
        refreshLayout?.isRefreshing = true
    }

    companion object
}
