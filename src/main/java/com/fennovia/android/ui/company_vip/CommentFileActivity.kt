/*
 * Shows the attachments of one client's goods comments, either as a photo grid or as a file list,
 * depending on the is_photo extra. The start method packs goods6_code, client_code and is_photo
 * into the intent, and onCreate reads them back before loadData runs. loadData fetches groups into
 * dataList, and the outer FileGroupAdapter (wrapped in a FooterAdapter) renders one row per group.
 * Each row hosts a nested list: a 4-column grid driven by PhotoAdapter, or a vertical list driven
 * by FileAdapter. Tapping a photo opens an image viewer, and tapping a file opens WebPdfActivity.
 */
package com.fennovia.android.ui.company_vip

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.chat.text.DimenUtils
import c.m.d.y7.PushHelper
import app.ui.recycler.FooterAdapter
import com.fennovia.android.R
import com.fennovia.android.bean.CommentFileBean
import com.fennovia.android.ui.common.ImageActivity
import com.fennovia.android.ui.common.ImagesActivity
import com.fennovia.android.ui.common.WebPdfActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import retrofit2.Call
import retrofit2.Response

/**
 *  查看评论附件（图片或文件）的界面
 */
class CommentFileActivity() : BaseActivity() {
    companion object {
        /**
         * The extra keys written here must match the ones onCreate reads, or the screen falls back
         * to empty codes and file mode.
         */
        fun start(context: Context, goods6Code: String, clientCode: String, isPhoto: Boolean) {
            val intent =
                Intent(context, CommentFileActivity::class.java)
                            .apply { putExtra("goods6_code", goods6Code)
                                     putExtra("client_code", clientCode)
                                     putExtra("is_photo", isPhoto) }
            context.startActivity(intent)
        }
    }

    override fun useLightStatusBar() = true

    private lateinit var inflater: LayoutInflater

    private lateinit var goods6Code: String

    private lateinit var clientCode: String

    private var isPhoto = false

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var adapter: FooterAdapter<RecyclerView.ViewHolder, FileGroupAdapter>

    private lateinit var emptyDataPage2: EmptyDataPage2

    private lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Holds the groups from the last successful load; loadData replaces its contents and
     * FileGroupAdapter reads it by position.
     */
    private val dataList = mutableListOf<CommentFileBean.Data>()

    // 每行显示四张图片时每张图片的边长
    private val photoSize = (DimenUtils.getScreenWidth() - DimenUtils.size2Dp) / 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_photo)
        // Missing extras become empty codes, and is_photo defaults to false, which means file
        // mode.
        goods6Code = intent.getStringExtra("goods6_code") ?: ""
        clientCode = intent.getStringExtra("client_code") ?: ""
        isPhoto = intent.getBooleanExtra("is_photo", false)
        inflater = this.layoutInflater
        // The title follows the mode, and the layout returned here is the pull-to-refresh
        // container used for every spinner change below.
        refreshLayout = setTopWhiteArea(if (isPhoto) R.string.photo else R.string.file)
        refreshLayout.setOnRefreshListener {
            loadData()
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The group adapter is wrapped so its footer text can be styled; notifications go to this
        // wrapper rather than to FileGroupAdapter.
        adapter = FooterAdapter(inflater, FileGroupAdapter()).apply {
            textColor = Color.LTGRAY
            textSize = 11F
        }

        recyclerView.adapter = adapter

        emptyDataPage2 = findViewById<EmptyDataPage2>(R.id.empty_page2).apply {
            setBottomSize(1)
            infoView.setText(if (isPhoto) R.string.no_picture_info else R.string.no_file_info)
        }

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            // Setting isRefreshing in code does not fire the refresh listener, so the spinner is
            // shown and loadData is called by hand.
            refreshLayout.isRefreshing = true
            loadData()
        }
        refreshLayout.isRefreshing = true
        loadData()
    }

    private fun loadData() {
        val api = ApiConfig.tradeApi
        // 类型 "1" 为图片，"2" 为文件
        val call = api.getAttachment(clientCode, goods6Code, if (isPhoto) "1" else "2")
        enqueueCall(call, object : ResultCallback<CommentFileBean>() {
            override fun onFinish(success: Boolean, error: Throwable?, isNetworkError: Boolean) {
                // The retry layout is visible only after a network error; INVISIBLE rather than
                // GONE keeps its space in the layout.
                refreshLayout.isRefreshing = false
                checkNetworkLayout.visibility = if (isNetworkError) View.VISIBLE else View.INVISIBLE
            }

            // The list is cleared even when the result is null, so a null body shows the empty
            // page instead of stale groups.
            override fun onSuccess(call: Call<CommentFileBean>?, response: Response<CommentFileBean>?, result: CommentFileBean?) = result.let { bean ->
                dataList.clear()
                bean?.datas?.let {
                    dataList.addAll(it)
                }
                adapter.notifyDataSetChanged()
                emptyDataPage2.visibility = if (dataList.isEmpty()) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    private inner class FileGroupAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as FileGroupViewHolder).let {
                val data = dataList[position]
                it.dateView.setText(data._id ?: "")
                if (isPhoto) {
                    // Clearing before adding matters because holders are recycled; without it, a
                    // reused row would append the files of an earlier group.
                    it.photoAdapter.fileList.clear()
                    data.files?.let { fileList ->
                        it.photoAdapter.fileList.addAll(fileList)
                    }
                    it.photoAdapter.notifyDataSetChanged()
                } else {
                    it.fileAdapter.fileList.clear()
                    data.files?.let { fileList ->
                        it.fileAdapter.fileList.addAll(fileList)
                    }
                    it.fileAdapter.notifyDataSetChanged()
                }
            }
        }

        override fun getItemCount() = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_comment_file, parent, false)
            return FileGroupViewHolder(view)
        }
    }

    private inner class FileGroupViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val dateView: TextView = view.findViewById(R.id.date)

        val photoAdapter = PhotoAdapter()

        val fileAdapter = FileAdapter()

        /**
         * Only one of the two nested adapters is attached, chosen from isPhoto; since isPhoto is
         * set in onCreate before any holder exists, this choice always agrees with
         * onBindViewHolder.
         */
        init {
            val recyclerView = view.findViewById<RecyclerView>(R.id.file_list)
            if (isPhoto) {
                recyclerView.layoutManager = GridLayoutManager(this@CommentFileActivity, 4, LinearLayoutManager.VERTICAL, false)
                recyclerView.adapter = photoAdapter
            } else {
                recyclerView.layoutManager = LinearLayoutManager(this@CommentFileActivity, LinearLayoutManager.VERTICAL, false)
                recyclerView.adapter = fileAdapter
            }
            // Turning off nested scrolling lets the outer list do all the scrolling, so inner
            // lists never scroll on their own.
            recyclerView.isNestedScrollingEnabled = false
        }
    }

    private inner class PhotoAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val fileList = mutableListOf<CommentFileBean.FileInfo>()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as PhotoViewHolder).let {
                val url = ApiConfig.resolveApiUrl(fileList[position].url)
                CommonUtils.setResizedImage(url, it.photoView, photoSize, photoSize)
                // This hides the empty view in the last cell of each four-column row; for example,
                // position 3 gives 4 % 4 = 0 and is hidden, while position 5 gives 6 % 4 = 2 and
                // stays visible.
                it.emptyView.visibility = if ((position + 1) % 4 == 0) View.GONE else View.VISIBLE
            }
        }

        override fun getItemCount() = fileList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_comment_sub_photo, parent, false)
            // The holder receives the adapter's own mutable list, not a copy, so later refills are
            // seen by its click handler.
            return PhotoViewHolder(view, fileList)
        }
    }

    private inner class PhotoViewHolder(view: View, photoList: List<CommentFileBean.FileInfo>): RecyclerView.ViewHolder(view) {
        val photoView = view.findViewById<SimpleDraweeView>(R.id.photo)

        val emptyView: View = view.findViewById(R.id.empty)

        init {
            // Only the height is forced to photoSize, the integer quarter of the screen width
            // minus DimenUtils.size2Dp; a remainder of up to 3 px is dropped.
            photoView.let {
                it.layoutParams?.let { params ->
                    params.height = photoSize
                }
            }
            // A single photo opens ImageActivity, while several photos open ImagesActivity with
            // every resolved URL and the tapped position as the start index.
            CommonUtils.setClick(this, view, photoList) { position, _ ->
                if (photoList.size == 1) {
                    ImageActivity.start(this@CommentFileActivity, ApiConfig.resolveApiUrl(photoList[0].url))
                } else {
                    ImagesActivity.start(this@CommentFileActivity, photoList.mapTo(ArrayList<String>()) { ApiConfig.resolveApiUrl(it.url) }, position)
                }
            }
        }
    }

    private inner class FileAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val fileList = mutableListOf<CommentFileBean.FileInfo>()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as FileViewHolder).let {
                val bean = fileList[position]
                it.nameView.text = bean.filename ?: ""
                it.timeView.text = bean.datetime ?: ""
                // The divider is hidden only under the last file; with 3 files, position 2 gives 3
                // == 3 and becomes GONE.
                it.divider.visibility = if (position + 1 == fileList.size) View.GONE else View.VISIBLE
            }
        }

        override fun getItemCount() = fileList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = inflater.inflate(R.layout.item_comment_sub_file, parent, false)
            // As with photos, the live fileList is passed, so the click handler sees the list's
            // current contents after a rebind.
            return FileViewHolder(view, fileList)
        }
    }

    private inner class FileViewHolder(view: View, fileList: List<CommentFileBean.FileInfo>): RecyclerView.ViewHolder(view) {
        val nameView = view.findViewById<TextView>(R.id.name)

        val timeView = view.findViewById<TextView>(R.id.time)

        val divider = view.findViewById<View>(R.id.line)

        init {
            // A tap does nothing when the file has no url; a missing filename is passed on as an
            // empty string.
            CommonUtils.setClick(this, view, fileList) { _, data ->
                data.run {
                    url?.let {
                        PushHelper.startActivityWithParams(this@CommentFileActivity, WebPdfActivity::class.java, filename ?: "", it)
                    }
                }
            }
        }
    }
}
