package com.fennovia.android.ui.notify

import android.content.Context
import android.os.Bundle
import android.text.Spannable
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

import app.base.BaseActivity
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.ui.recycler.LoadMoreAdapter

import app.ui.actions.MediaFileLauncher
import app.notify.DemandMsgCallback
import app.ui.recycler.LoadingViewHolder
import c.m.d.y7.PushHelper

import com.fennovia.android.R
import com.fennovia.android.bean.DemandCommendNotifyBean
import com.fennovia.android.ui.demand.DemandDetailActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView

import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import dream.base.widget.MoreTextView
import dream.base.widget.recycler_view.LoadMoreRecyclerView

import retrofit2.Call
import retrofit2.Response

import unnamed.DemandCommendFileInfoGetter

class DemandMsgActivity : BaseActivity() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var loadMoreRecyclerView: LoadMoreRecyclerView
    private lateinit var adapter: MsgAdapter
    private lateinit var emptyDataPage2: EmptyDataPage2
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    private var page = 1
    //        0 不过滤 、1.只显示未读
    private var filterType = "1"

    private val notifyList = mutableListOf<DemandCommendNotifyBean.Data>()

    override fun useLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_demand_msg)

        inflater = layoutInflater

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadData(true)
        }

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setActivityBack(this)
        topAreaLayout.setTitle(R.string.demand_notify)
        topAreaLayout.findViewById<View>(R.id.clear_unread).setOnClickListener {
            PushHelper.showConfirmDialog(this, DreamApp.getStr(R.string.clear_all_unread_notify), null, null) {
                enqueueCall(ApiConfig.userApi2.clearDemandNotify(""), DemandMsgCallback(this, ""))
            }
        }
        topAreaLayout.customizeSwitch.leftInfoView.setText(R.string.unread)
        topAreaLayout.customizeSwitch.rightInfoView.setText(R.string.all)
        topAreaLayout.customizeSwitch.setSwitchListener { index ->
            filterType = if (index == 0) "1" else "0"
            refreshLayout.isRefreshing = true
            loadData(true)
            emptyDataPage2.infoView.setText(R.string.no_demand_notify)
        }

        applyTopPadding(refreshLayout, topAreaLayout, topAreaLayout)


        loadMoreRecyclerView = findViewById(R.id.recycler_view)
        loadMoreRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = MsgAdapter(this)
        loadMoreRecyclerView.adapter = adapter
        loadMoreRecyclerView.setOnLoadMoreListener { loadData(false) }


        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.setBottomSize(1)
        emptyDataPage2.infoView.setText(R.string.no_demand_notify)
        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            loadData(true)
        }


        refreshLayout.isRefreshing = true
        loadData(true)
    }

    fun loadData(refresh: Boolean) {
        if (refresh) page = 1 else page++
        enqueueCall(ApiConfig.userApi2.getDemandNotify(filterType, page, 20), object : ResultCallback<HttpResult>() {
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                refreshLayout.isRefreshing = false

                if (!success) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_ERROR)
                    if (!refresh && page > 1) page--
                }
                checkNetworkLayout.visibility = if (!networkIssue) View.INVISIBLE else View.VISIBLE
            }

            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                result as DemandCommendNotifyBean?
                val datas = result?.datas ?: emptyList<DemandCommendNotifyBean.Data>()
                if (refresh) notifyList.clear()
                notifyList.addAll(datas)
                emptyDataPage2.visibility = View.INVISIBLE
                if (notifyList.isEmpty()) {
                    loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_EMPTY)
                    emptyDataPage2.visibility = View.VISIBLE
                } else {
                    if (datas.size == 20) {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOADING)
                    } else {
                        loadMoreRecyclerView.setLoadFinish(LoadingViewHolder.LOAD_SUCCESS)
                    }
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    private lateinit var inflater: LayoutInflater

    private inner class MsgAdapter(context: Context) : LoadMoreAdapter(context) {

        override fun getDataCount() = notifyList.size

        override fun bindDataViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
            if (viewHolder is MsgViewHolder) {
                val data = notifyList[i]
                viewHolder.timeView.text = data.time
                CommonUtils.setImageOrResource(viewHolder.avatarView,
                        ApiConfig.resolveApiUrl(data.userinfo?.photo), R.drawable.icon_avatar_def_34)
                viewHolder.nameView.text = (data.userinfo?.name ?: "").trim()

                val subtitle = data.userinfo?.subtitle?.trim()
                if (subtitle.isNullOrBlank()) {
                    viewHolder.subtitleView.visibility = View.GONE
                } else {
                    viewHolder.subtitleView.visibility = View.VISIBLE
                    viewHolder.subtitleView.text = subtitle
                }

                val lastNode: DemandCommendNotifyBean.LastNode? = data.lastnode
                if (lastNode == null) {
                    val commentPrefixStr: String = DreamApp.getStr(R.string.publish_comment)
                    val bodyStr: String = commentPrefixStr + (data.body ?: "")
                    val spannable = SpannableString(bodyStr)
                    spannable.setSpan(ForegroundColorSpan(0xFF999999.toInt()), 0, commentPrefixStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    viewHolder.bodyView.text = spannable
                    viewHolder.bodyView.setProcessExpandSpan {
                        it.setSpan(ForegroundColorSpan(0xFF999999.toInt()), 0, commentPrefixStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    viewHolder.bodyView.setProcessShrinkSpan {
                        it.setSpan(ForegroundColorSpan(0xFF999999.toInt()), 0, commentPrefixStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                } else {
                    val replyNotifyPrefixStr = DreamApp.getStr(R.string.reply_to_me)
                    val bodyStr: String = replyNotifyPrefixStr + (data.body ?: "")
                    val spannable = SpannableString(bodyStr)
                    spannable.setSpan(ForegroundColorSpan(0xFF999999.toInt()), 0, replyNotifyPrefixStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    viewHolder.bodyView.text = spannable
                    viewHolder.bodyView.setProcessShrinkSpan {
                        it.setSpan(ForegroundColorSpan(0xFF999999.toInt()), 0, replyNotifyPrefixStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    viewHolder.bodyView.setProcessExpandSpan {
                        it.setSpan(ForegroundColorSpan(0xFF999999.toInt()), 0, replyNotifyPrefixStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }

                viewHolder.fileAdapter.files.clear()
                data.attachment?.let { viewHolder.fileAdapter.files.addAll(it) }
                viewHolder.fileAdapter.notifyDataSetChanged()

                if (lastNode == null) {
                    viewHolder.lastNodeView.visibility = View.GONE
                } else {
                    viewHolder.lastNodeView.visibility = View.VISIBLE
                    val prefixStr = "@" + lastNode.userinfo?.name + ": "
                    val commentContentStr = lastNode.content ?: ""
                    val contentStr = prefixStr + commentContentStr
                    val spannable = SpannableString(contentStr)
                    spannable.setSpan(ForegroundColorSpan(0xFF507CA5.toInt()), 0, prefixStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    viewHolder.lastNodeInfoView.text = spannable

                    viewHolder.lastNodeFileAdapter.files.clear()
                    lastNode.attachment?.let { viewHolder.lastNodeFileAdapter.files.addAll(it) }
                    viewHolder.lastNodeFileAdapter.notifyDataSetChanged()
                }

                viewHolder.dotView.visibility = if (data.isread == "0") View.VISIBLE else View.INVISIBLE
            }
        }

        override fun createDataViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            // uses the adapter's own inflater
            return MsgViewHolder(this.inflater.inflate(R.layout.item_demand_comment, parent, false))
        }

    }

    private inner class MsgViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val timeView = view.findViewById<TextView>(R.id.msg_time)
        val avatarView = view.findViewById<SimpleDraweeView>(R.id.avatar)
        val nameView = view.findViewById<TextView>(R.id.msg_user_name)
        val subtitleView = view.findViewById<TextView>(R.id.subtitle)
        val bodyView = view.findViewById<MoreTextView>(R.id.body)
        val fileAdapter = FileAdapter()

        val lastNodeView = view.findViewById<View>(R.id.last_node)
        val lastNodeInfoView = view.findViewById<TextView>(R.id.last_node_info)
        val lastNodeFileAdapter = FileAdapter()

        val dotView = view.findViewById<View>(R.id.msg_dot)

        init {
            bodyView.setMaxLine(3)

            val fileListView = view.findViewById<RecyclerView>(R.id.file_list)
            fileListView.layoutManager = LinearLayoutManager(this@DemandMsgActivity, LinearLayoutManager.VERTICAL, false)
            fileListView.adapter = fileAdapter
            fileListView.isNestedScrollingEnabled = false

            val lastNodeFileListView = view.findViewById<RecyclerView>(R.id.last_node_file_list)
            lastNodeFileListView.layoutManager = LinearLayoutManager(this@DemandMsgActivity, LinearLayoutManager.VERTICAL, false)
            lastNodeFileListView.adapter = lastNodeFileAdapter
            lastNodeFileListView.isNestedScrollingEnabled = false
            lastNodeFileAdapter.isSmall = true

            CommonUtils.setClick(this, view, notifyList) { _, data ->
                data.demandid?.takeIf { it.isNotBlank() }?.let {
                    DemandDetailActivity.start(this@DemandMsgActivity, it, data.demandtype == "1")
                }
                data.msgid?.takeIf { it.isNotBlank() }?.let {
                    enqueueCall(ApiConfig.userApi2.clearDemandNotify(it), DemandMsgCallback(this@DemandMsgActivity, it))
                    data.isread = "1"
                    dotView.visibility = View.INVISIBLE
                }
            }
        }

    }

    private inner class FileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val files = mutableListOf<DemandCommendNotifyBean.FileInfo>()

        var isSmall = false

        override fun getItemCount() = files.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            holder as FileViewHolder
            val fileInfo = files[i]
            if (fileInfo.filetype.equals("1")) {
                holder.iconView.setImageResource(if (isSmall) R.drawable.icon_pic2 else R.drawable.icon_pic1)
                holder.fileNameView.setText(R.string.view_image)
            } else {
                holder.iconView.setImageResource(if (isSmall) R.drawable.icon_file2 else R.drawable.icon_file1)
                holder.fileNameView.text = fileInfo.filename
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            return FileViewHolder(inflater.inflate(if (isSmall)
                R.layout.item_vip_client_comment_file_small else R.layout.item_vip_client_comment_file, parent, false), files)
        }
    }

    private inner class FileViewHolder(view: View, val dataList: List<DemandCommendNotifyBean.FileInfo>) : RecyclerView.ViewHolder(view) {
        val iconView = view.findViewById<ImageView>(R.id.icon_file)
        val fileNameView = view.findViewById<TextView>(R.id.file_name)

        init {
            CommonUtils.setClick(this, view, dataList) { _, data ->
                MediaFileLauncher.openMediaFile(this@DemandMsgActivity, data, dataList, DemandCommendFileInfoGetter.fileTypeGetter, DemandCommendFileInfoGetter.fileNameGetter, DemandCommendFileInfoGetter.fileUrlGetter)
            }
        }
    }

}
