/*
 * Shows a paged list of notifications for one company and goods6 code, and opens the matching
 * detail screen when a row is tapped. The two codes come from either a "/company/goods6" path in
 * the intent data or the extras set by start. fetchMessages fills the shared messages list 20 rows
 * at a time, using the page counter. MessageAdapter and MessageViewHolder read that same list to
 * pick a layout per message type and to route taps. A tap also marks the row read on the server,
 * and an event is posted once no loaded row is still unread.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyVipGoods6MessageBean
import com.fennovia.android.event.GoodsMessageReadEvent
import com.fennovia.android.ui.company_vip.msg_item_view.MsgItemDetailView
import com.fennovia.android.ui.company_vip.msg_item_view.MsgItemTableView
import com.fennovia.android.ui.company_vip.msg_item_view.MsgItemUserView
import com.fennovia.android.ui.login.LoginActivity
import com.fennovia.android.ui.main.MainActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import app.base.BaseActivity
import app.session.AccountManager
import app.chat.text.ActivityStack
import app.chat.text.CommonUtils
import dream.base.utils.ThemeColors
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.OnLoadMoreListener
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**商品通知页
 */
class CompanyVipGoods6MessageActivity : BaseActivity() {

    companion object {

        /**
         * Puts the codes under "company_code" and "goods6_code", the keys onCreate reads when the
         * intent carries no parsable path.
         */
        fun start(context: Context, companyCode: String, goods6Code: String) {
            val intent = Intent(context, CompanyVipGoods6MessageActivity::class.java)
            intent.putExtra("company_code", companyCode)
            intent.putExtra("goods6_code", goods6Code)
            context.startActivity(intent)
        }

    }

    /**
     * Set only by parseUri, and read only after it has returned true.
     */
    private var uriCompanyCode: String? = null
    private var uriGoods6Code: String? = null

    private lateinit var companyCode: String
    private lateinit var goods6Code: String

    private lateinit var inflater: LayoutInflater
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: MessageAdapter
    private lateinit var emptyDataPage: EmptyDataPage
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Page number of the next request, starting at 1. Refresh and retry reset it to 1, load-more
     * increments it, and a failed later page rolls it back.
     */
    private var page = 1
    /**
     * Grows across pages and is cleared only when page 1 succeeds. The adapter, the click handler
     * and the unread check all read it.
     */
    private val messages = ArrayList<CompanyVipGoods6MessageBean.Data>()

    override fun useLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 检查是否登录
        if (!AccountManager.instance.isLoggedIn()) {
            LoginActivity.start(this)
            finish()
            return
        }

        setContentView(R.layout.activity_company_vip_goods6_message)

        // A path in the intent data wins over the extras; a missing value becomes an empty string,
        // which is sent to the server as is.
        if (parseUri()) {
            companyCode = uriCompanyCode ?: ""
            goods6Code = uriGoods6Code ?: ""
        } else {
            companyCode = intent.getStringExtra("company_code") ?: ""
            goods6Code = intent.getStringExtra("goods6_code") ?: ""
        }
        inflater = layoutInflater

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            page = 1
            fetchMessages()
        }

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.backView.setOnClickListener { onBackPressed() }
        topAreaLayout.setTitle("通知")
        // The top area is passed both as the view to measure and as the view to pad around; the
        // refresh layout is the content pushed below it.
        applyTopPadding(refreshLayout, topAreaLayout, topAreaLayout)

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter = MessageAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // The counter is advanced before the request. fetchMessages captures this value,
                // and onFinish undoes the increment if the page fails.
                page++
                fetchMessages()
            }
        })

        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.clickInfoView?.visibility = View.GONE
        emptyDataPage.setTitle(R.string.empty_data)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            page = 1
            fetchMessages()
        }

        // The first load shows the refresh spinner by hand, because no swipe triggered it.
        refreshLayout.isRefreshing = true
        fetchMessages()
    }

    /**
     * Splits a path like "/C01/G6": indexOf("/", 1) gives 4, so the company is "C01" and the
     * goods6 code is "G6". Requiring i > 1 rejects an empty first segment such as "//G6".
     * Everything after the second slash becomes the goods6 code, so "/A/B/C" yields "B/C".
     */
    private fun parseUri(): Boolean {
        val uri = intent.data
        if (uri != null) {
            val path = uri.path
            if (path != null && path.startsWith("/")) {
                val i = path.indexOf("/", 1)
                if (i > 1) {
                    uriCompanyCode = path.substring(1, i)
                    uriGoods6Code = path.substring(i + 1)

                    return true
                }
            }
        }

        return false
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)

        // Intent data without a usable path is ignored here. A link to the codes already shown
        // reloads from page 1, and a link to other codes opens another screen through start.
        if (parseUri()) {
            if (companyCode == uriCompanyCode && goods6Code == uriGoods6Code) {
                page = 1
                fetchMessages()
            } else {
                val code = uriCompanyCode
                val goods6 = uriGoods6Code
                if (code != null && goods6 != null) {
                    start(this, code, goods6)
                }
            }
        }
    }

    override fun onBackPressed() {
        // When this is the only activity in the stack, the main screen is opened before finishing,
        // so that going back does not leave the app.
        if (ActivityStack.instance.activities.size == 1) {
            startActivity(Intent(this, MainActivity::class.java))
        }

        super.onBackPressed()
    }

    private fun fetchMessages() {
        // The local copy keeps the page this request was made for, even if refresh or load-more
        // changes the field before the reply arrives.
        val page = this.page
        val httpApi = ApiConfig.tradeApi
        enqueueCall(httpApi.getGoods6Messages(companyCode, goods6Code, page, 20), object : ResultCallback<CompanyVipGoods6MessageBean>() {

            override fun onSuccess(call: Call<CompanyVipGoods6MessageBean>?, response: Response<CompanyVipGoods6MessageBean>?, bean: CompanyVipGoods6MessageBean?) {

                val datas = bean?.datas ?: emptyList<CompanyVipGoods6MessageBean.Data>()
                // Page 1 replaces the list and later pages append. For example, page 2 with 7 rows
                // leaves 27 rows when page 1 held 20.
                if (page == 1) {
                    messages.clear()
                }
                messages.addAll(datas)

                emptyDataPage.visibility = View.INVISIBLE
                if (messages.isEmpty()) {
                    emptyDataPage.visibility = View.VISIBLE
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                } else if (datas.size == 20) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                } else {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                }

                adapter.notifyDataSetChanged()
            }

            // Runs after both success and failure: the spinner always stops, and the network page
            // is shown only when the callback reports a network error.
            override fun onFinish(isSuccess: Boolean, throwable: Throwable?, showNetworkError: Boolean) {
                super.onFinish(isSuccess, throwable, showNetworkError)

                refreshLayout.isRefreshing = false
                if (!isSuccess) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    // A failed next page is asked for again on the retry, not skipped.
                    if (page > 1 && this@CompanyVipGoods6MessageActivity.page == page) this@CompanyVipGoods6MessageActivity.page--
                }
                checkNetworkLayout.visibility = if (showNetworkError) View.VISIBLE else View.INVISIBLE
            }

        })
    }

    private fun markMessageRead(data: CompanyVipGoods6MessageBean.Data) {
        // Rows already read, and rows without a message id, make no request.
        if (data.isread == "1") return

        val msgId = data.msgid ?: return
        val httpApi = ApiConfig.tradeApi
        enqueueCall(httpApi.changeReadTag(msgId), object : ResultCallback<HttpResult>() {

            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {

                data.isread = "1"
                adapter.notifyDataSetChanged()

                // Only rows loaded so far are checked, and only the value "0" counts as unread.
                // The event is posted once the last loaded unread row is marked.
                val hasUnread = messages.any { it.isread == "0" }
                if (!hasUnread) {
                    // 没有未读数据了，发送通知
                    EventBus.getDefault().post(GoodsMessageReadEvent(goods6Code))
                }
            }
        })
    }

    inner class MessageAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount() = messages.size

        /**
         * Maps message types to layouts: "0" gives 2 (find-client), "3" gives 1 (reply), and every
         * other type gives 0. Positions past the data are the load-more footer, handled by the
         * base class.
         */
        override fun getItemViewType(position: Int): Int {
            if (position < messages.size) {
                when (messages[position].msgtype) {
                    "0" -> return 2
                    "3" -> return 1
                    else -> return 0
                }
            } else {
                return super.getItemViewType(position)
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutId: Int
            when (viewType) {
                1 -> layoutId = R.layout.item_company_vip_goods6_msg_reply_comment
                2 -> layoutId = R.layout.item_company_vip_goods6_msg_find_client
                else -> layoutId = R.layout.item_company_vip_goods6_msg
            }

            val itemView = inflater.inflate(layoutId, parent, false)
            return MessageViewHolder(itemView)
        }

        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is MessageViewHolder) {
                val data = messages[position]
                holder.userInfoView.bindData(data)
                holder.detailView.bindData(data)

                // Layout 0 serves types "1", "2" and "4" alike. That is why the type-specific
                // views are nullable and are set with safe calls.
                when (data.msgtype) {
                    "0" -> {
                        holder.bodyView.text = data.body ?: ""
                        holder.companyNameView?.text = data.indata?.partnername ?: ""
                        holder.countryNameView?.text = data.indata?.country ?: ""
                        holder.mailCountView?.text = data.indata?.totalcnt?.toString() ?: "0"
                        holder.undoCountView?.text = data.indata?.undone?.toString() ?: "0"
                    }
                    "1", "2" -> {
                        holder.bodyView.text = data.body ?: ""
                        holder.tableView?.bindData(data)
                    }
                    "3" -> {
                        // The prefix alone is coloured. For a username "Li", the text "回复了@Li：" is
                        // 7 characters, so the span covers indices 0 to 7 and the body after it
                        // keeps the default colour.
                        val username = data.indata?.lastnode?.username ?: ""
                        val replyContent = data.indata?.lastnode?.content ?: ""
                        val text = "回复了@$username："
                        val body = SpannableString(text + (data.body ?: ""))
                        body.setSpan(ForegroundColorSpan(ThemeColors.PRIMARY), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        holder.bodyView.text = body
                        holder.replyTargetView?.text = "@$username："
                        holder.replyContentView?.text = replyContent
                        holder.tableView?.bindData(data)
                    }
                    "4" -> {
                        val text = "发表了评论："
                        val body = SpannableString(text + (data.body ?: ""))
                        body.setSpan(ForegroundColorSpan(ThemeColors.PRIMARY), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        holder.bodyView.text = body
                        holder.tableView?.bindData(data)
                    }
                }
            }
        }

    }

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each layout has its own subset of these ids, so the optional ones are looked up as
         * nullable and stay null in layouts that lack them.
         */
        val userInfoView = itemView.findViewById<MsgItemUserView>(R.id.user_info_layout)
        val bodyView = itemView.findViewById<TextView>(R.id.body)
        val detailView = itemView.findViewById<MsgItemDetailView>(R.id.watch_detail)
        val tableView = itemView.findViewById<MsgItemTableView?>(R.id.table_layout)

        // 找客户相关
        val companyNameView = itemView.findViewById<TextView?>(R.id.company_name)
        val countryNameView = itemView.findViewById<TextView?>(R.id.country_name)
        val mailCountView = itemView.findViewById<TextView?>(R.id.mail_count)
        val undoCountView = itemView.findViewById<TextView?>(R.id.undo_count)

        // 回复评论相关
        val replyTargetView = itemView.findViewById<TextView?>(R.id.reply_target)
        val replyContentView = itemView.findViewById<TextView?>(R.id.reply_content)

        init {

            // Only the reply layout has reply_target. Its table gets a stroked background with
            // rounded bottom corners, so that it reads as the lower half of the quoted block.
            if (replyTargetView != null) {
                tableView?.setBackgroundResource(R.drawable.shape_stroke1px_eee_corner4_bottom)
            }

            // The handler receives the tapped row's message from the shared list and opens a
            // screen only when the needed code is not blank.
            CommonUtils.setClick(this, itemView, messages) { _, data ->

                when (data.msgtype) {
                    "0" -> {
                        val partnerCode = data.indata?.partnercode ?: ""
                        if (!partnerCode.isNullOrBlank()) {
                            CompanyVipGoods6CustomEmailListActivity.start(this@CompanyVipGoods6MessageActivity, companyCode, partnerCode, goods6Code)
                        }
                    }
                    "1", "2" -> {
                        val title = data.indata?.title ?: ""
                        val customCode = data.indata?.mailid ?: ""
                        if (!customCode.isNullOrBlank()) {
                            CompanyVipGoods6CustomTableActivity.start(this@CompanyVipGoods6MessageActivity, customCode, title)
                        }
                    }
                    "3","4" -> {
                        // 关于评论消息
                        val title = data.indata?.title ?: ""
                        val customCode = data.indata?.mailid ?: ""
                        if (!customCode.isNullOrBlank()) {
                            CompanyVipGoods6CustomTableActivity.startWithCommentJump(this@CompanyVipGoods6MessageActivity, customCode, title)
                        }
                    }
                }

                // The row is marked read after every tap, even when a blank code meant no screen
                // was opened.
                markMessageRead(data)
            }
        }
    }

}
