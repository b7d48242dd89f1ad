/*
 * Shows one feedback record as a web page with a native comment and action bar under it. onCreate
 * builds lastUrl from the base URL and the feedback id, attaches the inherited WebView fields,
 * loads the page and can jump straight to the comment screen. onResume asks getMailStatus each
 * time the screen returns, refreshing the comment counts and choosing between the leader bar and
 * the normal bar. The stop and continue buttons open an input dialog and send setFeedbackStatus
 * with action 1 or 2 and the typed text. On success the screen switches to the normal bar, posts
 * MailStatusChangedEvent so the client list reloads, and reloads the page.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.fennovia.android.R
import com.fennovia.android.bean.MailStatusBean
import com.fennovia.android.event.MailStatusChangedEvent
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.api.ApiConfig
import app.chat.text.CommonUtils
import app.dialog2.InputDialog
import dream.base.config.AppConfig
import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import app.web.jsbridge.BaseWebActivity
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class CompanyVipGoods6CustomTableActivity : BaseWebActivity() {

    private lateinit var id: String

    override fun isBackEnabled() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        id = intent.getStringExtra(KEY_FEEDBACK_ID) ?: ""
        // With id "42" the page is baseUrl + "feedback/?id=42"; the same id drives the status,
        // comment and feedback-status calls.
        lastUrl = AppConfig.getInstance().baseUrl + "feedback/?id=" + id

        setContentView(R.layout.activity_company_vip_goods6_custom_table)

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(intent.getStringExtra(KEY_TITLE))
        applyTopPadding(null, topArea, topArea)

        // The inherited progress, web and error views are assigned before initWebView and before
        // the retry handler or loadUrl use webView.
        progressBar = findViewById(R.id.progress)
        webView = findViewById(R.id.web_view)
        loadingView = findViewById(R.id.web_error)

        findViewById<View>(R.id.retry).setOnClickListener {
            // Retries the page currently in the WebView, falling back to the starting URL when it
            // has none.
            webView.loadUrl(webView.url ?: lastUrl)
        }

        initWebView()

        findViewById<View>(R.id.comment_layout).setOnClickListener {
            launchCommentActivity()
        }

        findViewById<View>(R.id.stop).setOnClickListener {
            // Action codes 1 (stop) and 2 (continue) are sent unchanged as the second argument of
            // setFeedbackStatus.
            showActionConfirm(1)
        }

        findViewById<View>(R.id.go_on).setOnClickListener {
            showActionConfirm(2)
        }

        findViewById<View>(R.id.normal_bottom).setOnClickListener {
            launchCommentActivity()
        }

        webView.loadUrl(lastUrl)

        // The comment screen opens after the page load has started, so the page is ready on
        // return.
        if (intent.getBooleanExtra(KEY_JUMP_COMMENT, false)) {
            launchCommentActivity()
        }
    }

    /**
     * onResume also runs when returning from the comment screen, so the counts here reflect
     * comments just added.
     */
    override fun onResume() {
        super.onResume()
        loadCommentState()
    }

    private fun loadCommentState() {
        enqueueCall(ApiConfig.tradeApi.getMailStatus(id), object : ResultCallback<MailStatusBean>() {
            override fun onSuccess(call: Call<MailStatusBean>, response: Response<MailStatusBean>, result: MailStatusBean?) {
                val datas = result?.datas ?: return
                val totalCount = datas.totalcnt

                val commentCountView = findViewById<TextView>(R.id.comment_count)
                // A count of 0 hides the badge and 5 shows "5"; the second label below shows the
                // count even when it is 0.
                if (totalCount == 0) {
                    commentCountView.visibility = View.INVISIBLE
                } else {
                    commentCountView.visibility = View.VISIBLE
                    commentCountView.text = totalCount.toString()
                }

                val commentCountView1 = findViewById<TextView>(R.id.comment_count1)
                commentCountView1.text = "评论（ $totalCount 条）"

                // The leader bar appears only when done is "0" and isleader is "1"; any other
                // combination, nulls included, shows the normal bar.
                if (datas.done == "0" && datas.isleader == "1") {
                    findViewById<View>(R.id.person_in_charge_bottom).visibility = View.VISIBLE
                    findViewById<View>(R.id.normal_bottom).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.normal_bottom).visibility = View.VISIBLE
                    findViewById<View>(R.id.person_in_charge_bottom).visibility = View.GONE
                }
            }
        })
    }

    private fun launchCommentActivity() {
        CompanyVipGoods6CommentActivity.start(this, id)
    }

    private fun showActionConfirm(action: Int) {
        // Any action other than 1 gets the continue texts.
        val title = if (action == 1) "停止跟进-反馈意见" else "继续跟进-反馈意见"
        val summary = if (action == 1) "确定停止跟进？" else "确定继续跟进？"
        val dialog = InputDialog(this)
        dialog.titleView.text = title
        dialog.inputView.hint = summary
        dialog.listener = object : InputDialog.InputListener {
            override fun onCancel() {}
            override fun onConfirm(value: String) {
            // value is the dialog's typed text and is sent as the feedback content.
            enqueueCall(ApiConfig.tradeApi.setFeedbackStatus(id, action, value), object : ResultCallback<HttpResult>() {
                override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
                    CommonUtils.showToastText("操作成功！")
                    // Switches to the normal bar right away instead of waiting for the next
                    // onResume status check.
                    findViewById<View>(R.id.person_in_charge_bottom).visibility = View.GONE
                    findViewById<View>(R.id.normal_bottom).visibility = View.VISIBLE
                    // Received by CompanyVipGoods6CustomListActivity, which reloads its client
                    // list.
                    EventBus.getDefault().post(MailStatusChangedEvent())
                    webView.loadUrl(lastUrl)
                }
            })
            }
        }
        dialog.show()
    }

    companion object Launcher {

        private const val KEY_FEEDBACK_ID = "id"
        private const val KEY_TITLE = "title"
        private const val KEY_JUMP_COMMENT = "jump_comment"

        fun start(context: Context, id: String, title: String) {
            val intent = Intent(context, CompanyVipGoods6CustomTableActivity::class.java)
            intent.putExtra(KEY_FEEDBACK_ID, id)
            intent.putExtra(KEY_TITLE, title)
            context.startActivity(intent)
        }

        fun startWithCommentJump(context: Context, id: String, title: String) {
            val intent = Intent(context, CompanyVipGoods6CustomTableActivity::class.java)
            intent.putExtra(KEY_FEEDBACK_ID, id)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_JUMP_COMMENT, true)
            context.startActivity(intent)
        }
    }
}
