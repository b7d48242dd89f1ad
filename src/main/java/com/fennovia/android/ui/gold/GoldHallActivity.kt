/*
 * Shows the user's coin wallet. It loads the balance and task status from the fund-info endpoint,
 * then shows the balance and, for three of the tasks, either an action button or a done mark; the
 * reward amounts beside each task are fixed in the client. Every click goes through one nested
 * listener that switches on an integer code to open another screen or start a share. EventBus
 * events do the rest: a PurchaseChecker, which GoldRechargeActivity posts after a payment,
 * triggers a reload, and a TextHolder that follows a share from this screen's dialog credits the
 * share task and then reloads. The screen registers with the bus at the end of onCreate and
 * unregisters in onDestroy.
 */
package com.fennovia.android.ui.gold

import app.chat.text.CommonUtils
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.session.AccountManager
import app.share.ShareDialog
import app.base.BaseActivity
import app.ui.helper.UiHelper
import com.fennovia.android.R
import com.fennovia.android.bean.GoldHoldInfo
import com.fennovia.android.ui.company_info.ClaimCompanyActivity
import com.fennovia.android.ui.personal.MyInfoActivity
import com.fennovia.android.ui.personal.UserCertificationActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.common.model.PurchaseChecker
import app.common.model.TextHolder
import c.m.d.y7.PushHelper
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class GoldHallActivity : BaseActivity() {
    override fun needsLogin(): Boolean = true

    private var refreshLayout: SwipeRefreshLayout? = null
    /**
     * Holds the task data from the last successful fund-info call. It stays null until that call
     * succeeds, and while it is null onShareWeChat credits nothing.
     */
    private var holdData: GoldHoldInfo.Data? = null

    // Show time of the share dialog opened from this screen; only such shares are rewarded
    private var shareDialogToken = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gold_hall)
        // A pull gesture reloads the same data as the first load. onFinish clears the spinner
        // whether the call succeeded or failed.
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh_layout).also {
            it?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    refreshGoldInfo()
                }
            })
        }
        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setActivityBack(this)
        topAreaLayout.setTitle(R.string.my_wallet)
        topAreaLayout.rightTxtView.setText(R.string.make_invoice)
        topAreaLayout.rightTxtView.setOnClickListener(GoldHallClickListener(CLICK_MAKE_INVOICE, this))
        applyTopPadding(refreshLayout, topAreaLayout, topAreaLayout)

        // The reward numbers are fixed here rather than read from the server: 20 and 10 for
        // inviting, 1 for sharing, and 10 each for certification and claiming.
        findViewById<TextView>(R.id.invite_friend_desc)
            .setText(DreamApp.getFormattedString(R.string.task1_desc, 20, 10))
        findViewById<TextView>(R.id.share_app_desc)
            .setText(DreamApp.getFormattedString(R.string.task2_desc, 1))
        findViewById<TextView>(R.id.certification_desc)
            .setText(DreamApp.getFormattedString(R.string.task4_desc, 10))
        findViewById<TextView>(R.id.claim_desc)
            .setText(DreamApp.getFormattedString(R.string.task5_desc, 10))

        // Non-Chinese locales hide the localized reward labels and show English labels with
        // hard-coded text. Their amounts must be kept in step by hand with the formatted ones in
        // the else branch.
        if (DreamApp.isNonChinese()) {
            findViewById<TextView>(R.id.invite_friend_gold).visibility = View.GONE
            findViewById<TextView>(R.id.share_app_gold).visibility = View.GONE
            findViewById<TextView>(R.id.certification_gold).visibility = View.GONE
            findViewById<TextView>(R.id.claim_gold).visibility = View.GONE

            findViewById<TextView>(R.id.invite_friend_gold_en).visibility = View.VISIBLE
            findViewById<TextView>(R.id.share_app_gold_en).visibility = View.VISIBLE
            findViewById<TextView>(R.id.certification_gold_en).visibility = View.VISIBLE
            findViewById<TextView>(R.id.claim_gold_en).visibility = View.VISIBLE

            findViewById<TextView>(R.id.invite_friend_gold_en).text = "+20 Coins / person"
            findViewById<TextView>(R.id.share_app_gold_en).text = "+1 Coin / day"
            findViewById<TextView>(R.id.certification_gold_en).text = "+10 Coins / once"
            findViewById<TextView>(R.id.claim_gold_en).text = "+10 Coins / once"
        } else {
            findViewById<TextView>(R.id.invite_friend_gold).text =
                DreamApp.getFormattedString(R.string.add_gold, 20)
            findViewById<TextView>(R.id.share_app_gold).text =
                DreamApp.getFormattedString(R.string.add_gold, 1)
            findViewById<TextView>(R.id.certification_gold).text =
                DreamApp.getFormattedString(R.string.add_gold, 10)
            findViewById<TextView>(R.id.claim_gold).text =
                DreamApp.getFormattedString(R.string.add_gold, 10)
        }

        // Each button gets its own listener instance carrying a click code. The codes are private
        // to the companion, but the nested listener class can still read them.
        findViewById<View>(R.id.recharge_gold).setOnClickListener(GoldHallClickListener(CLICK_RECHARGE_GOLD, this))
        findViewById<View>(R.id.exchange_record).setOnClickListener(GoldHallClickListener(CLICK_EXCHANGE_RECORD, this))
        findViewById<View>(R.id.exchange_rule).setOnClickListener(GoldHallClickListener(CLICK_EXCHANGE_RULE, this))
        findViewById<View>(R.id.invite_friend).setOnClickListener(GoldHallClickListener(CLICK_FINISH_INVITE_FRIEND, this))
        findViewById<View>(R.id.go_share).setOnClickListener(GoldHallClickListener(CLICK_FINISH_SHARE_APP, this))
        findViewById<View>(R.id.to_certificate).setOnClickListener(GoldHallClickListener(CLICK_FINISH_CERTIFICATION, this))
        findViewById<View>(R.id.to_claim).setOnClickListener(GoldHallClickListener(CLICK_FINISH_CLAIM, this))

        // The first load starts before EventBus registration, so events posted before this screen
        // registers are not received here.
        refreshGoldInfo()
        refreshLayout?.isRefreshing = true
        EventBus.getDefault().register(this)
    }

    private fun refreshGoldInfo() {
        enqueueCall(ApiConfig.companyApi.getFundInfo(), object : ResultCallback<GoldHoldInfo>() {
            override fun onFinish(success: Boolean, e: Throwable?, networkIssue: Boolean) {
                refreshLayout?.isRefreshing = false
            }

            override fun onSuccess(
                call: Call<GoldHoldInfo>,
                response: Response<GoldHoldInfo>,
                result: GoldHoldInfo?
            ) {
                // A null body or null datas leaves holdData and the views as they were; only the
                // spinner is reset, by onFinish.
                val data = result?.datas ?: return
                holdData = data
                // The balance is shown as returned. The status flags are compared as strings: "0"
                // shows the action button, "1" shows the done mark, and any other value, including
                // null, hides both.
                findViewById<TextView>(R.id.gold_count).text = data.balance.toString()
                // Each task shows either its action button or its "done" mark
                findViewById<View>(R.id.go_share).visibility =
                    if ("0" == data.shareapp) View.VISIBLE else View.GONE
                findViewById<View>(R.id.share_ok).visibility =
                    if ("1" == data.shareapp) View.VISIBLE else View.GONE
                findViewById<View>(R.id.to_certificate).visibility =
                    if ("0" == data.authen) View.VISIBLE else View.GONE
                findViewById<View>(R.id.certification_ok).visibility =
                    if ("1" == data.authen) View.VISIBLE else View.GONE
                findViewById<View>(R.id.to_claim).visibility =
                    if ("0" == data.adminauthen) View.VISIBLE else View.GONE
                findViewById<View>(R.id.claim_ok).visibility =
                    if ("1" == data.adminauthen) View.VISIBLE else View.GONE
            }
        })
    }

    @Subscribe
    fun onGoldChange(holder: PurchaseChecker) {
        refreshGoldInfo()
    }

    @Subscribe
    fun onShareWeChat(holder: TextHolder) {
        // Credits the share task only when the event's text is blank and ShareDialog.lastShowTime
        // still equals the token saved when this screen opened its dialog. The plain-text share
        // path used in non-Chinese locales never sets the token.
        if (CommonUtils.isBlank(holder.text) && shareDialogToken == ShareDialog.lastShowTime) {
            // Only a task still marked "0" is credited, so a repeat share after the flag turns "1"
            // sends nothing.
            if ("0" == holdData?.shareapp) {
                val shareApp = "1"
                enqueueCall(ApiConfig.companyApi.addCredit(shareApp), object : ResultCallback<HttpResult>() {
                    override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
                        CommonUtils.showToast(R.string.share_success)
                        // Reloads so the balance and the button-or-mark pair show the server's
                        // state after the credit.
                        refreshGoldInfo()
                    }
                })
            }
        }
    }

    /**
     * Click codes for GoldHallClickListener. Each value must be distinct, because the when in
     * onClick runs only the first branch that matches.
     */
    companion object {
        private const val CLICK_MAKE_INVOICE = 0
        private const val CLICK_RECHARGE_GOLD = 1
        private const val CLICK_EXCHANGE_RECORD = 2
        private const val CLICK_EXCHANGE_RULE = 3
        private const val CLICK_FINISH_INVITE_FRIEND = 4
        private const val CLICK_FINISH_SHARE_APP = 5
        private const val CLICK_FINISH_CERTIFICATION = 6
        private const val CLICK_FINISH_CLAIM = 7
    }

    /**
     * A nested rather than inner class: it keeps the activity as an explicit reference and uses it
     * to start screens and to write the private shareDialogToken.
     */
    class GoldHallClickListener(
        private val clickType: Int,
        private val activity: GoldHallActivity
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (clickType) {
                CLICK_MAKE_INVOICE -> {
                    activity.startActivity(Intent(activity, InvoiceActivity::class.java))
                }

                CLICK_RECHARGE_GOLD -> {
                    activity.startActivity(Intent(activity, GoldRechargeActivity::class.java))
                }

                CLICK_EXCHANGE_RECORD -> {
                    activity.startActivity(Intent(activity, ExchangeRecordActivity::class.java))
                }

                CLICK_EXCHANGE_RULE -> {
                    activity.startActivity(Intent(activity, ExchangeRuleActivity::class.java))
                }

                CLICK_FINISH_INVITE_FRIEND -> {
                    activity.startActivity(Intent(activity, InviteFriendActivity::class.java))
                }

                // Both paths share the same title, description and link. Non-Chinese locales send
                // all three as one text, while other locales open ShareDialog and record its
                // lastShowTime so onShareWeChat can match the event that follows.
                CLICK_FINISH_SHARE_APP -> {
                    val title = DreamApp.getLocalizedString(R.string.share_app_title)
                    val desc = DreamApp.getLocalizedString(R.string.share_app_desc)
                    val url = "https://mp.vendor.example/down-page/index.html"
                    if (DreamApp.isNonChinese()) {
                        PushHelper.shareText(activity, "$title\n$desc\n$url")
                    } else {
                        ShareDialog(activity, title, desc, url, null).show()
                        activity.shareDialogToken = ShareDialog.lastShowTime
                    }
                }

                CLICK_FINISH_CERTIFICATION -> {
                    activity.startActivity(Intent(activity, UserCertificationActivity::class.java))
                }

                // With no user data nothing happens. A blank company code shows a toast and opens
                // MyInfoActivity; otherwise the claim screen opens.
                CLICK_FINISH_CLAIM -> {
                    val userData = AccountManager.instance.userData
                    if (userData != null) {
                        if (CommonUtils.isBlank(userData.companyCode)) {
                            CommonUtils.showToast(R.string.please_write_self_company)
                            activity.startActivity(Intent(activity, MyInfoActivity::class.java))
                        } else {
                            activity.startActivity(Intent(activity, ClaimCompanyActivity::class.java))
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering releases the bus's reference to this activity, so no further events reach
        // it after destruction.
        EventBus.getDefault().unregister(this)
    }
}
