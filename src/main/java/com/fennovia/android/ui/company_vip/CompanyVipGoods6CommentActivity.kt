/*
 * Shows the comment thread for one mail item, identified by the mail_id extra. It loads the
 * comments page by page into a list, lets the user post a comment or a reply, and deletes the
 * user's own comments on long press. The page field and the comments list are shared state. Every
 * refresh path (swipe, retry button, successful publish or delete) sets page to 1 before calling
 * fetchComments, so that call replaces the list; the load-more listener increments page, so
 * results are appended. Tapping a row fills replyUserId and replyContent, and resetReplyState
 * clears them.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.recycler.LoadingViewHolder
import com.fennovia.android.R
import com.fennovia.android.bean.CommentDataBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.session.AccountManager
import app.api.ApiConfig
import c.m.d.y7.PushHelper
import app.api.callback.ResultCallback
import dream.base.http.base2.HttpResult
import app.base.BaseActivity
import app.chat.text.CommonUtils
import dream.base.utils.ThemeColors
import dream.base.widget.DetectInputMethodActiveHelper
import app.ui.recycler.LoadMoreAdapter
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import app.ui.recycler.OnLoadMoreListener
import retrofit2.Call
import retrofit2.Response

class CompanyVipGoods6CommentActivity : BaseActivity() {

    /**
     * Falls back to an empty string when the extra is missing; this value is sent unchanged to the
     * list and publish requests.
     */
    private lateinit var mailId: String

    private lateinit var inflater: LayoutInflater

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: CommentAdapter
    private lateinit var emptyDataPage: EmptyDataPage
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    private lateinit var line: View
    private lateinit var targetLayout: View
    private lateinit var targetView: TextView
    private lateinit var inputCommentView: EditText

    private lateinit var detectInputMethodActiveHelper: DetectInputMethodActiveHelper


    /**
     * Page number used by the next fetchComments call; 1 means the results replace the list rather
     * than being appended.
     */
    private var page: Int = 1
    /**
     * Backing data for CommentAdapter, which reads it directly; only the success callback of
     * fetchComments changes it, and it then calls notifyDataSetChanged.
     */
    private val comments: MutableList<CommentDataBean.Data> = mutableListOf()

    /**
     * Both reply fields stay empty for a plain comment; tapping a row fills them, and sendComment
     * passes them to publishMailComment as they are.
     */
    private var replyUserId: String = ""
    private var replyContent: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_vip_goods6_comment)

        mailId = intent.getStringExtra(PARAM_mail_id) ?: ""

        inflater = LayoutInflater.from(this)

        // --------------------------------
        refreshLayout = findViewById(R.id.refresh_layout)
        // Pull-to-refresh starts again from page 1, so the next success clears the old rows before
        // adding new ones.
        refreshLayout.setOnRefreshListener {
            page = 1
            fetchComments()
        }
        val topWhiteAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area).apply {
            setCloseActivity(this@CompanyVipGoods6CommentActivity)
            setTitle("评论")
        }
        initRefreshLayout(
            refreshLayout,
            topWhiteAreaLayout, topWhiteAreaLayout
        )

        // --------------------------------

        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        )
        adapter = CommentAdapter(this)
        loadMoreRecyclerView.setAdapter(adapter)
        // Moves to the following page before fetching, so the success handler appends instead of
        // clearing.
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                page++
                fetchComments()
            }
        })

        // --------------------------------

        emptyDataPage = findViewById(R.id.empty_page)
        emptyDataPage.setTitle("暂无数据")
        // Safe call because clickInfoView is nullable; the empty page is shown only as a title
        // here.
        emptyDataPage.clickInfoView?.visibility = View.GONE

        // --------------------------------

        checkNetworkLayout = findViewById(R.id.check_network)
        // Retry reloads from the first page; onFinish hides this layout again once a request ends
        // without a network issue.
        checkNetworkLayout.btn.setOnClickListener {
            page = 1
            fetchComments()
        }

        // --------------------------------

        line = findViewById(R.id.line)
        targetLayout = findViewById(R.id.target_layout)
        targetView = findViewById(R.id.target)
        findViewById<View>(R.id.close_target).setOnClickListener {
            resetReplyState()
        }

        // --------------------------------

        // 发布评论按钮
        val publishTxt = findViewById<TextView>(R.id.publish)

        // 输入评论
        inputCommentView = findViewById(R.id.input_comment)
        inputCommentView.requestFocus()
        // Hands the input view and a PublishColorListener for the publish button to
        // PushHelper.listenText.
        PushHelper.listenText(inputCommentView, PublishColorListener(publishTxt))
        PushHelper.bindClearButton(inputCommentView, findViewById(R.id.clear_txt))
        publishTxt.setOnClickListener {
            sendComment()
        }

        // --------------------------------

        detectInputMethodActiveHelper = DetectInputMethodActiveHelper()
        detectInputMethodActiveHelper.attach(refreshLayout,
            object : DetectInputMethodActiveHelper.Listener {
                override fun onInputMethodShow(height: Int) {
                }

                // Hiding the keyboard drops any pending reply target, so a reply is sent only if
                // the user publishes while the keyboard is still up.
                override fun onInputMethodHide(height: Int) {
                    resetReplyState()
                }
            })

        // --------------------------------

        refreshLayout.isRefreshing = true
        fetchComments()

    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the attach call made on refreshLayout in onCreate.
        detectInputMethodActiveHelper.detach()
    }

    // -------------------------------------------------------------------

    /**
     * 复原回复信息的状态
     */
    private fun resetReplyState() {
        // Hides the divider and the reply banner, then restores the hint and empty reply fields,
        // which puts the input back into plain-comment mode.
        line.visibility = View.GONE
        targetLayout.visibility = View.GONE
        inputCommentView.hint = "写评论"
        replyUserId = ""
        replyContent = ""
    }

    // -------------------------------------------------------------------

    private fun fetchComments() {
        // Captures the page requested now, so onSuccess decides between clear and append by this
        // request's page even if the field changes before the reply arrives.
        val page = page

        val apiService = ApiConfig.tradeApi
        // Page size is 20; the success handler compares the returned count against this same
        // number.
        val call = apiService.getMailCommentList(
            mailId,
            page,
            20
        )
        enqueueCall(call, object : ResultCallback<CommentDataBean>() {
            override fun onSuccess(
                call: Call<CommentDataBean>,
                response: Response<CommentDataBean>,
                data: CommentDataBean?,
            ) {
                // A null body or null datas list counts as an empty page.
                val commentData = data?.datas ?: emptyList()
                if (page == 1) {
                    comments.clear()
                }
                comments.addAll(commentData)

                emptyDataPage.visibility = View.INVISIBLE
                // The list can be empty only when page 1 returned nothing, or when nothing was
                // loaded before and a later page is also empty; either way the empty page is shown
                // and loading is marked finished.
                if (comments.isEmpty()) {
                    emptyDataPage.visibility = View.VISIBLE
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                } else {
                    // A full page suggests more may follow. For example, 20 rows keeps the footer
                    // in LOADING so scrolling can trigger another page, while 7 rows switches it
                    // to EMPTY and stops further loading.
                    if (commentData.size == 20) {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    } else {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.EMPTY)
                    }
                }

                adapter.notifyDataSetChanged()
            }

            override fun onFinish(
                success: Boolean,
                throwable: Throwable?,
                networkIssue: Boolean,
            ) {
                super.onFinish(success, throwable, networkIssue)
                // onFinish runs after success and after failure alike, so the spinner always stops
                // here.
                refreshLayout.isRefreshing = false
                // Set again on every completion: visible when networkIssue is true, otherwise
                // invisible.
                checkNetworkLayout.visibility = View.VISIBLE.takeIf { it2 -> networkIssue } ?: View.INVISIBLE
            }
        })

    }

    /**
     * 发表评论
     */
    private fun sendComment() {
        // Trimmed first, so input made only of whitespace is rejected as empty.
        val comment = inputCommentView.text.toString().trim()

        // 不能发表空内容的评论
        if (comment.isEmpty()) {
            CommonUtils.showToastText("内容不能为空！")
            return
        }

        val apiService = ApiConfig.tradeApi
        // replyUserId and replyContent are sent together with the text; empty values mean a
        // top-level comment.
        val call = apiService.publishMailComment(
            mailId, comment, replyUserId,
            replyContent
        )

        enqueueCall(call, object : ResultCallback<HttpResult>() {
            override fun onSuccess(
                call: Call<HttpResult>,
                response: Response<HttpResult>,
                data: HttpResult?,
            ) {
                // The list is reloaded from page 1 so the new comment appears, and the input is
                // cleared. The reply fields keep their values until resetReplyState runs.
                CommonUtils.showToastText("发布成功！")
                page = 1
                fetchComments()
                inputCommentView.setText("")
            }
        })

    }

    /**
     * 发送删除数据请求
     * @param id id
     */
    private fun sendDeleteRequest(id: String) {
        val apiService = ApiConfig.tradeApi
        // id is the comment's own id, taken from the long-pressed row.
        val call = apiService.deleteMailComment(id)

        enqueueCall(call, object : ResultCallback<HttpResult>() {
            override fun onSuccess(
                call: Call<HttpResult>,
                response: Response<HttpResult>,
                data: HttpResult?,
            ) {
                CommonUtils.showToastText("删除成功！")
                // After a delete the whole list is fetched again from page 1 rather than removing
                // the row locally.
                page = 1
                fetchComments()
            }
        })

    }

    // -------------------------------------------------------------------

    inner class CommentAdapter(
        context: Context,
    ) : LoadMoreAdapter(context) {

        /**
         * Counts only comment rows; the LoadMoreAdapter base class owns any other rows.
         */
        override fun getDataCount(): Int {
            return comments.size
        }

        override fun createDataViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): CommentViewHolder {
            val itemView = inflater.inflate(
                R.layout.item_company_vip_goods6_comment,
                parent, false
            )
            val commentViewHolder = CommentViewHolder(itemView)
            return commentViewHolder
        }

        override fun bindDataViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            // Binds only CommentViewHolder instances; any other holder type passes through
            // untouched.
            if (holder is CommentViewHolder) {
                val data = comments[position]
                val userinfo = data.userinfo
                // usertype "1" gets the highlight colour; any other value, or missing user info,
                // gets normal text.
                if (userinfo?.usertype == "1") {
                    holder.name.setTextColor(ThemeColors.HIGHLIGHT_TEXT)
                } else {
                    holder.name.setTextColor(ThemeColors.NORMAL_TEXT)
                }
                holder.name.text = userinfo?.name ?: ""

                // A null lastnode marks a top-level comment. Otherwise the row shows the quoted
                // comment's author and content. Both branches set replyLayout visibility, so a
                // recycled row never keeps the previous row's state.
                val lastnode = data.lastnode
                if (lastnode == null) {
                    holder.operateType.text = "发表了评论："
                    holder.replyLayout.visibility = View.GONE
                } else {
                    holder.operateType.text = "回复了评论："
                    holder.replyLayout.visibility = View.VISIBLE
                    val replyUserinfo = lastnode.userinfo
                    if (replyUserinfo?.usertype == "1") {
                        holder.replyName.setTextColor(ThemeColors.HIGHLIGHT_TEXT)
                    } else {
                        holder.replyName.setTextColor(ThemeColors.NORMAL_TEXT)
                    }
                    holder.replyName.text = replyUserinfo?.name ?: ""
                    holder.replyContent.text = lastnode.content
                }

                holder.date.text = data.datetime
                holder.content.text = data.content

            }
        }

    }

    /**
     * Declared inner so its click handlers can reach the activity's views, the reply fields and
     * the comments list.
     */
    inner class CommentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val name: TextView
        val operateType: TextView
        val date: TextView
        val replyLayout: View
        val replyName: TextView
        val replyContent: TextView
        val content: TextView

        init {
            itemView.run {
                name = findViewById(R.id.name)
                operateType = findViewById(R.id.operate_type)
                date = findViewById(R.id.date)
                replyLayout = findViewById(R.id.reply_layout)
                replyName = findViewById(R.id.reply_name)
                replyContent = findViewById(R.id.reply_content)
                content = findViewById(R.id.content)
            }

            // 回复
            CommonUtils.setClick(this, itemView, comments) { _, data ->
                // 显示分割线
                line.visibility = View.VISIBLE

                // 显示回复信息
                targetLayout.visibility = View.VISIBLE

                // 更改hint
                inputCommentView.hint = "写回复"

                // 回复目标
                targetView.text = "回复${data.userinfo?.name}：${data.content}"

                // 记录状态
                replyUserId = data.userinfo?.userid ?: ""
                // Qualified to the activity because this holder has its own replyContent TextView
                // property.
                this@CompanyVipGoods6CommentActivity.replyContent = data.content ?: ""

                // Opening the keyboard here matters: when the keyboard later hides,
                // resetReplyState clears this reply target.
                CommonUtils.showSoftInput(inputCommentView)
            }

            // 删除评论
            CommonUtils.setLongClick(this, itemView, comments) { _, data ->
                if (data.userinfo?.userid == AccountManager.instance.userData.userId) {
                    // 只有评论者本人才能执行删除操作
                    PushHelper.showConfirmDialog(
                        this@CompanyVipGoods6CommentActivity, "确定删除该条评论？", null, null
                    ) {
                        // The delete request is sent only after the dialog is confirmed, and only
                        // for the user's own comment as checked above; a null id sends nothing.
                        data.id?.let { commentId ->
                            sendDeleteRequest(commentId)
                        }
                    }
                }
            }
        }

    }

    // -------------------------------------------------------------------

    companion object {
        /**
         * Intent extra key shared by start and onCreate.
         */
        private const val PARAM_mail_id = "mail_id"

        /**
         * Puts the mail id under the same key that onCreate reads, which onCreate needs to load
         * the right comments.
         */
        fun start(context: Context, mailId: String) {
            val intent = Intent(context, CompanyVipGoods6CommentActivity::class.java)
            intent.putExtra(PARAM_mail_id, mailId)
            context.startActivity(intent)
        }
    }

}
