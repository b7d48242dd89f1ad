/*
 * Shows a paged, pull-to-refresh list of comment notifications from the trade API, filtered by
 * read state and by category. loadMessages fetches ten items per page into the shared messages
 * list. MessageAdapter renders that list through MessageViewHolder, and each row holds two nested
 * FileAdapter lists of attachments. Tapping a row opens ProjectTeamActivity or ClientInfoActivity,
 * asks the server to mark the message read, and posts MessageReadRunnable a second later.
 * onCreateView must run before any load, because the request callbacks and both adapters use views
 * and the inflater stored in lateinit fields there.
 */
package app.notify

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseFragment
import app.chat.text.CommonUtils
import app.chat.text.MainHandlerHolder
import app.ui.recycler.LoadingViewHolder
import dream.base.util.StringUtils
import c.m.d.y7.PushHelper
import app.ui.actions.MediaFileLauncher
import app.ui.recycler.LoadMoreAdapter
import app.ui.recycler.OnLoadMoreListener
import com.fennovia.android.R
import com.fennovia.android.bean.VipMessageListBean
import com.fennovia.android.ui.company_vip.ClientInfoActivity
import com.fennovia.android.ui.company_vip.ProjectTeamActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.CustomizeSwitch
import dream.base.widget.MoreTextView
import dream.base.widget.recycler_view.LoadMoreRecyclerView
import retrofit2.Call
import retrofit2.Response
import unnamed.VipMessageFileInfoGetter

/**
 * 评论消息
 */
class VipCommentMsgFragment : BaseFragment() {
    /**
     * Stored by onCreateView and used by both adapters to inflate rows, so no row can be created
     * before onCreateView has run.
     */
    private lateinit var inflater: LayoutInflater
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    lateinit var adapter: MessageAdapter
    private lateinit var emptyDataPage: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout
    /**
     * Passed unchanged as the last argument of getNotifyList. It must be set before onCreateView,
     * which issues the first load.
     */
    var category: Int = 0
    /**
     * Runs after a pull-to-refresh or a retry tap, but not on the first load or when the read
     * filter switch changes.
     */
    var refreshCallback: Runnable? = null

    /**
     * onCreateView reads this to place the switch: 1 selects index 0, and any other value selects
     * index 1.
     */
    var readFilter = 1 // 0全部1未读

    /**
     * One-based page index. A refresh resets it to 1, and each load-more raises it before the
     * request, so the first load-more asks for page 2.
     */
    private var pageNo = 1
    /**
     * Shared by MessageAdapter for its count and binding, and by the row click handler, which
     * looks items up by position.
     */
    val messages = mutableListOf<VipMessageListBean.Data>()
    /**
     * refresh=true requests page 1 and replaces the list on success; false requests the next page
     * and appends to it.
     */
    fun loadMessages(refresh: Boolean) {
        if (refresh)
            pageNo = 1
        else
            pageNo++
        enqueueCall(
            ApiConfig.tradeApi.getNotifyList("", pageNo, 10, readFilter, category),
            object : ResultCallback<HttpResult>() {
                // A null result becomes an empty list. The old items are cleared only here, so a
                // failed refresh leaves the previous rows on screen.
                override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
                    val datas = (result as VipMessageListBean?)?.datas ?: emptyList()
                    if (refresh)
                        messages.clear()
                    messages.addAll(datas)
                    emptyDataPage.visibility = View.INVISIBLE

                    // A full page of 10 keeps paging open (LOADING), and a shorter page closes it.
                    // Example: 10 items, then a page of 3, gives LOADING, then LOAD_SUCCESS. An
                    // empty list overall shows the empty page.
                    if (messages.isEmpty()) {
                        emptyDataPage.visibility = View.VISIBLE
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    } else if (datas.size == 10) {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    } else {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                    }
                    adapter.notifyDataSetChanged()
                }

                // Called after both success and failure. It always stops the spinner, and the
                // error footer replaces the state set in onSuccess only when success is false.
                override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                    refreshLayout.isRefreshing = false
                    if (!success)
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    // The network banner shows only for network failures; any other result hides
                    // it.
                    checkNetworkLayout.visibility =
                        if (networkIssue) View.VISIBLE else View.INVISIBLE
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView =
            inflater.inflate(R.layout.fragment_vip_goods_comment_msg, container, false)
        this.inflater = inflater

        refreshLayout = rootView.findViewById(R.id.refresh_layout)
        // A pull-to-refresh reloads from page 1 and then notifies the owner through
        // refreshCallback.
        refreshLayout.setOnRefreshListener {
            loadMessages(true)
            refreshCallback?.run()
        }

        // Switch index 0 means unread (readFilter 1), and index 1 means all (readFilter 0).
        rootView.findViewById<CustomizeSwitch>(R.id.switch_).let { switchView ->
            switchView.setBackgroundResource(R.drawable.shape_stroke1px_ccc_corner100_bg_f7f8f9)
            switchView.widthRatio = 0.54f
            switchView.setAllWidth(resources.getDimensionPixelSize(R.dimen.width11))
            switchView.select = if (readFilter == 1) 0 else 1
            switchView.leftInfoView.setText(R.string.unread)
            switchView.rightInfoView.setText(R.string.all)
            // Sets the spinner by hand because this reload does not come from a swipe. The empty
            // page text is updated to match the selected filter.
            switchView.setSwitchListener { index ->
                readFilter = if (index == 0) 1 else 0
                refreshLayout.isRefreshing = true
                loadMessages(true)
                emptyDataPage.infoView.setText(
                    if (index == 0) R.string.unread_msg_empty else R.string.msg_empty
                )
            }
        }

        loadMoreRecyclerView = rootView.findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(
            context, RecyclerView.VERTICAL, false
        )
        adapter = MessageAdapter(context)
        loadMoreRecyclerView.adapter = adapter
        // Reaching the end of the list requests the next page through loadMessages(false).
        loadMoreRecyclerView.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                loadMessages(false)
            }
        })

        emptyDataPage = rootView.findViewById(R.id.empty_page2)
        emptyDataPage.setBottomSize(1)
        emptyDataPage.infoView.setText(
            if (readFilter == 1) R.string.unread_msg_empty else R.string.msg_empty
        )

        // The retry button does the same as a pull-to-refresh but shows the spinner itself.
        checkNetworkLayout = rootView.findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            loadMessages(true)
            refreshCallback?.run()
        }

        // This first load stays last because its callbacks use emptyDataPage, checkNetworkLayout
        // and adapter, which are all assigned above.
        refreshLayout.isRefreshing = true
        loadMessages(true)
        return rootView
    }

    /**
     * Counts and binds the items in messages. Any holder that is not a MessageViewHolder is
     * skipped when binding.
     */
    inner class MessageAdapter(context: Context) : LoadMoreAdapter(context) {
        override fun getDataCount() = messages.size
        override fun bindDataViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder !is MessageViewHolder) return
            val item = messages[position]
            holder.timeView.text = item.time

            // Resolves the photo path to a full URL and falls back to the default avatar drawable.
            CommonUtils.setImageOrResource(
                holder.avatar, ApiConfig.resolveApiUrl(item.userinfo?.photo),
                R.drawable.icon_avatar_def_34
            )

            holder.userName.text = item.userinfo?.name?.trim() ?: ""

            // The subtitle is trimmed and hidden when it is null or blank.
            val subtitle = item.userinfo?.subtitle?.trim()
            if (subtitle.isNullOrBlank()) {
                holder.subtitle.visibility = View.GONE
            } else {
                holder.subtitle.visibility = View.VISIBLE
                holder.subtitle.text = subtitle
            }

            val lastNode = item.lastnode
            // The leading label is gray, the rest of the body gets the highlight color
            if (item.msgtype == "4") {
                val reply = DreamApp.getLocalizedString(R.string.publish_comment)
                holder.body.text = SpannableString("$reply${StringUtils.formatText(item.body ?: "")}").apply {
                    setSpan(ForegroundColorSpan(0xff999999.toInt()), 0, reply.length, 33)
                    StringUtils.styleSpans(this@VipCommentMsgFragment.context, this, 0xff0084ff.toInt())
                }
                // MoreTextView passes the text it builds on expand and on shrink to these
                // callbacks, which apply the same spans so the label stays gray in both states.
                holder.body.setProcessExpandSpan {
                    it.setSpan(ForegroundColorSpan(0xff999999.toInt()), 0, reply.length, 33)
                    StringUtils.styleSpans(this@VipCommentMsgFragment.context, it, 0xff0084ff.toInt())
                }
                holder.body.setProcessShrinkSpan {
                    it.setSpan(ForegroundColorSpan(0xff999999.toInt()), 0, reply.length, 33)
                    StringUtils.styleSpans(this@VipCommentMsgFragment.context, it, 0xff0084ff.toInt())
                }
            } else {
                val atMe = DreamApp.getLocalizedString(
                    if (lastNode == null) R.string.to_me else R.string.reply_to_me
                )
                holder.body.text = SpannableString("$atMe${StringUtils.formatText(item.body ?: "")}").apply {
                    setSpan(ForegroundColorSpan(0xff999999.toInt()), 0, atMe.length, 33)
                    StringUtils.styleSpans(this@VipCommentMsgFragment.context, this, 0xff0084ff.toInt())
                }
                holder.body.setProcessShrinkSpan {
                    it.setSpan(ForegroundColorSpan(0xff999999.toInt()), 0, atMe.length, 33)
                    StringUtils.styleSpans(this@VipCommentMsgFragment.context, it, 0xff0084ff.toInt())
                }
                holder.body.setProcessExpandSpan {
                    it.setSpan(ForegroundColorSpan(0xff999999.toInt()), 0, atMe.length, 33)
                    StringUtils.styleSpans(this@VipCommentMsgFragment.context, it, 0xff0084ff.toInt())
                }
            }

            // Rows are recycled, so the attachment list is cleared before refilling. Otherwise
            // files from a previous message would remain.
            holder.fileAdapter.files.clear()
            item.attachment?.let { holder.fileAdapter.files.addAll(it) }
            holder.fileAdapter.notifyDataSetChanged()

            // The quoted node block shows only when lastnode exists. Its "@name: " prefix is
            // colored, and its attachments use the small file adapter.
            if (lastNode == null) {
                holder.lastNodeView.visibility = View.GONE
            } else {
                holder.lastNodeView.visibility = View.VISIBLE
                val up = "@${lastNode.userinfo?.name}: "
                holder.lastNodeInfo.text = SpannableString(
                    up + StringUtils.formatReplyText(lastNode.content ?: "")
                ).apply { setSpan(ForegroundColorSpan(0xff507ca5.toInt()), 0, up.length, 33) }
                holder.lastNodeFileAdapter.files.clear()
                lastNode.attachment?.let { holder.lastNodeFileAdapter.files.addAll(it) }
                holder.lastNodeFileAdapter.notifyDataSetChanged()
            }

            // The type test here matches the click handler: msgtype "5" leads to the project team
            // screen, and other types lead to the client screen.
            holder.watchDetail.setText(
                if (item.msgtype == "5") R.string.view_project_member else R.string.view_target_client
            )
            // The unread dot shows only when isread is exactly "0". A null or any other value
            // hides it.
            holder.msgDot.visibility = if (item.isread != "0") View.INVISIBLE else View.VISIBLE
        }

        override fun createDataViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_vip_goods_comment_msg, parent, false)
            return MessageViewHolder(view)
        }
    }

    inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /** The list this row belongs to. */
        val fragment get() = this@VipCommentMsgFragment
        val timeView: TextView = view.findViewById(R.id.msg_time)
        val avatar: SimpleDraweeView = view.findViewById(R.id.avatar)
        val userName: TextView = view.findViewById(R.id.msg_user_name)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        /**
         * The body is limited to three lines, and MoreTextView handles expanding and shrinking it.
         */
        val body: MoreTextView = view.findViewById<MoreTextView>(R.id.body).apply { setMaxLine(3) }

        val fileAdapter = FileAdapter()
        val lastNodeView: View = view.findViewById(R.id.last_node)
        val lastNodeInfo: TextView = view.findViewById(R.id.last_node_info)
        val lastNodeFileAdapter = FileAdapter()
        val watchDetail: TextView = view.findViewById(R.id.watch_detail)
        val msgDot: View = view.findViewById(R.id.msg_dot)

        /**
         * Each nested list gets its own vertical layout manager, with nested scrolling turned off
         * so the outer list handles scrolling.
         */
        init {
            view.findViewById<RecyclerView>(R.id.file_list).run {
                layoutManager = LinearLayoutManager(
                    this@VipCommentMsgFragment.context, RecyclerView.VERTICAL, false
                )
                adapter = fileAdapter
                setNestedScrollingEnabled(false)
            }
            view.findViewById<RecyclerView>(R.id.last_node_file_list).run {
                layoutManager = LinearLayoutManager(
                    this@VipCommentMsgFragment.context, RecyclerView.VERTICAL, false
                )
                adapter = lastNodeFileAdapter
                setNestedScrollingEnabled(false)
            }
            // Set in the constructor, before either list creates views, so the quoted node's
            // attachments always use the small layout and icons.
            lastNodeFileAdapter.small = true

            // A message without hscode does nothing. msgtype "5" opens ProjectTeamActivity with
            // hscode. Other types also need indata.partnercode and open ClientInfoActivity with
            // both codes; without partnercode the handler stops before marking the message read.
            CommonUtils.setClick(this, view, messages) { _, data ->
                val serviceCode = data.hscode ?: return@setClick
                if (data.msgtype == "5") {
                    PushHelper.startActivityWithString(context, ProjectTeamActivity::class.java, serviceCode)
                } else {
                    val clientId = data.indata?.partnercode ?: return@setClick
                    PushHelper.startActivityWithParams(
                        context, ClientInfoActivity::class.java, clientId, serviceCode
                    )
                }

                // Marking read happens only for a non-blank msgid. The server call reports to
                // MsgRefreshCallback, and MessageReadRunnable is posted on the main handler 1000
                // ms later.
                data.msgid?.let { msgId ->
                    if (!msgId.isBlank()) {
                        enqueueCall(
                            ApiConfig.tradeApi.changeReadTag(msgId),
                            MsgRefreshCallback(this@VipCommentMsgFragment, msgId)
                        )
                        MainHandlerHolder.mainHandler.postDelayed(MessageReadRunnable(this, data), 1000)
                    }
                }
            }
        }
    }

    /**
     * Binds one attachment list. The small flag selects both the row layout and the icon set.
     */
    inner class FileAdapter() : RecyclerView.Adapter<FileViewHolder>() {
        var small = false
        val files = mutableListOf<VipMessageListBean.FileInfo>()
        override fun getItemCount() = files.size

        override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
            val fileInfo = files[position]

            // filetype "1" shows a fixed view_image label instead of the file name; every other
            // type shows filename.
            if (fileInfo.filetype == "1") {
                holder.icon.setImageResource(
                    if (small) R.drawable.icon_pic2 else R.drawable.icon_pic1
                )
                holder.fileName.setText(R.string.view_image)
            } else {
                holder.icon.setImageResource(
                    if (small) R.drawable.icon_file2 else R.drawable.icon_file1
                )
                holder.fileName.text = fileInfo.filename
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
            // small is read when a holder is created, so it must be set before the list first lays
            // out.
            val view = if (small) {
                inflater.inflate(R.layout.item_vip_client_comment_file_small, parent, false)
            } else {
                inflater.inflate(R.layout.item_vip_client_comment_file, parent, false)
            }
            // The holder gets this adapter's own list, not a copy, so clicks see its current
            // contents after each rebind.
            return FileViewHolder(view, files)
        }
    }

    inner class FileViewHolder(
        view: View, private val dataList: MutableList<VipMessageListBean.FileInfo>
    ) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon_file)
        val fileName: TextView = view.findViewById(R.id.file_name)

        init {
            // A click opens the tapped file. The whole list and the three VipMessageFileInfoGetter
            // accessors are also passed to MediaFileLauncher.
            CommonUtils.setClick(this, view, dataList) { _, data ->
                MediaFileLauncher.openMediaFile(
                    context, data, dataList,
                    VipMessageFileInfoGetter.fileTypeGetter,
                    VipMessageFileInfoGetter.fileNameGetter,
                    VipMessageFileInfoGetter.fileUrlGetter
                )
            }
        }
    }
}
