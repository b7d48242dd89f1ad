/*
 * Shows a pull-to-refresh list of salespeople for the code passed in the launching intent, each
 * row with avatar, names, job, rating and industry tags. onCreate checks the code, wires the views
 * and starts the first load. loadSalesmen fetches a Goods6HomeBean through tradeApi.getHsCodePage
 * and replaces dataList, which SalesmanAdapter reads for counts and binding. Each
 * SalesmanViewHolder styles its tag view once and registers two click handlers over the same
 * dataList: one opens a private chat, the other opens the salesperson's home screen. The refresh
 * spinner is cleared in onFinish after each request.
 */
package com.fennovia.android.ui.goods6

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fennovia.android.R
import com.fennovia.android.bean.Goods6HomeBean
import com.fennovia.android.ui.salesman.SalesmanHomeActivity
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import c.m.d.y7.PushHelper
import dream.base.ui.DreamApp
import app.chat.text.CommonUtils
import dream.base.utils.RongCloudUtils
import dream.base.util.StringUtils
import dream.base.utils.ThemeColors
import dream.base.widget.flow_layout.TxtFlowView

import retrofit2.Call
import retrofit2.Response
import app.chat.text.DecimalFormatHolder

class SalesmanListActivity : BaseActivity() {
    companion object {
        /**
         * Puts the code under the "code" extra, the key onCreate reads back; a null or empty code
         * makes the screen close at once.
         */
        fun start(context: Context, code: String) {
            val intent = Intent(context, SalesmanListActivity::class.java)
            intent.putExtra("code", code)
            context.startActivity(intent)
        }
    }

    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Assigned in onCreate from layoutInflater and used by onCreateViewHolder, so it has to be set
     * before the RecyclerView creates its first row.
     */
    private lateinit var inflater: LayoutInflater
    private val adapter = SalesmanAdapter()

    /**
     * Holds the checked intent code; it is the only argument sent on each load.
     */
    private var salesmanCode = ""

    /**
     * Shared by the adapter and the click handlers; loadSalesmen's success path is its only
     * writer, clearing and refilling it.
     */
    private val dataList = ArrayList<Goods6HomeBean.SalesMan>()

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val code = intent.getStringExtra("code")
        // A null or empty code ends the screen before setContentView, so none of the lateinit
        // views are touched on this path.
        if (StringUtils.isEmpty(code)) {
            CommonUtils.showToastText("参数错误")
            finish()
            return
        }
        salesmanCode = code!!

        setContentView(R.layout.activity_salesman_list)

        this.refreshLayout = findViewById(R.id.refresh_layout)
        // A swipe shows the spinner by itself, so the listener only has to reload.
        this.refreshLayout.setOnRefreshListener {
            loadSalesmen()
        }

        val topArea: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.super_salesman)
        setupTopArea(this.refreshLayout, topArea, topArea)
        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        inflater = layoutInflater

        // A load started in code does not trigger the refresh listener, so the spinner is switched
        // on by hand before the first request.
        this.refreshLayout.isRefreshing = true
        loadSalesmen()
    }

    private fun loadSalesmen() {
        enqueueCall(
            ApiConfig.tradeApi.getHsCodePage(this.salesmanCode),
            object : ResultCallback<Goods6HomeBean>() {
                override fun onSuccess(
                    call: Call<Goods6HomeBean>?,
                    response: Response<Goods6HomeBean>,
                    obj: Goods6HomeBean?
                ) {
                    // The list is cleared first so a response without datas or supesaler leaves
                    // the screen empty rather than showing the previous results.
                    this@SalesmanListActivity.dataList.clear()
                    val list = obj?.datas?.supesaler
                    if (list != null) {
                        this@SalesmanListActivity.dataList.addAll(list)
                    }
                    this@SalesmanListActivity.adapter.notifyDataSetChanged()
                }

                // The spinner is switched off here so it stops whether the request succeeded or
                // not; after a failure dataList keeps what the last successful load put there.
                override fun onFinish(success: Boolean, e: Throwable?, netFail: Boolean) {
                    super.onFinish(success, e, netFail)
                    this@SalesmanListActivity.refreshLayout.isRefreshing = false
                }
            }
        )
    }

    inner class SalesmanAdapter : RecyclerView.Adapter<SalesmanViewHolder>() {

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SalesmanViewHolder {
            val itemView: View = inflater.inflate(R.layout.item_salesman, parent, false)
            return SalesmanViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: SalesmanViewHolder, position: Int) {
            val bean = dataList[position]
            val photo = bean.photo
            if (!photo.isNullOrBlank()) {
                CommonUtils.setImage(ApiConfig.resolveApiUrl(photo), holder.getAvatar())
            }

            holder.getName().text = bean.name_cn
            holder.getNameEn().text = bean.name_en
            holder.getJob().text = bean.job
            holder.getScore().text = DreamApp.getResString(R.string.overall_rating) + " : " + DecimalFormatHolder.format(bean.ability_score)

            val industry = bean.industry
            // Visibility is set on both branches because holders are recycled: a row without
            // industry tags must hide a tag view that an earlier row made visible.
            if (industry == null || industry.isEmpty()) {
                holder.getTagLayout().visibility = View.GONE
            } else {
                holder.getTagLayout().visibility = View.VISIBLE
                holder.getTagLayout().setInfoList(industry)
            }
        }
    }

    inner class SalesmanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val avatar: SimpleDraweeView = itemView.findViewById(R.id.salesman_avatar)
        fun getAvatar(): SimpleDraweeView {
            return avatar
        }

        private val name: TextView = itemView.findViewById(R.id.salesman_name)
        fun getName(): TextView {
            return name
        }

        private val nameEn: TextView = itemView.findViewById(R.id.salesman_name_en)
        fun getNameEn(): TextView {
            return nameEn
        }

        private val job: TextView = itemView.findViewById(R.id.salesman_job)
        fun getJob(): TextView {
            return job
        }

        private val score: TextView = itemView.findViewById(R.id.salesman_score)
        fun getScore(): TextView {
            return score
        }

        private val contactView: View = itemView.findViewById(R.id.contact_salesman)
        private val tagLayout: TxtFlowView = itemView.findViewById(R.id.salesman_tag)

        fun getTagLayout(): TxtFlowView {
            return tagLayout
        }

        /**
         * Tag styling is applied once when the holder is created, not on every bind, since it is
         * the same for every row.
         */
        init {
            this.tagLayout.setItemPadding(
                4f,
                0f,
                4f,
                1f
            )
            this.tagLayout.setItemTxtColor(ThemeColors.tagTextColor)
            this.tagLayout.setItemTxtSize(9.5f)
            this.tagLayout.setItemBackground(R.drawable.shape_corner2_f5)
            this.tagLayout.setVerticalInterval(6)
            this.tagLayout.setHorizontalInterval(6)

            // Handlers are registered once per holder; setClick is given dataList and hands the
            // lambda a SalesMan from it, so no bean from a single bind is captured here.
            CommonUtils.setClick(
                this,
                contactView,
                dataList
            ) { _, data ->
                val uid = data.userid ?: ""
                // The chat title follows the app language; a missing user id or name is passed on
                // as an empty string.
                val name = if (DreamApp.isEnglish()) data.name_en else data.name_cn
                RongCloudUtils.startPrivateChat2(this@SalesmanListActivity, uid, name ?: "")
            }

            CommonUtils.setClick(
                this,
                itemView,
                dataList
            ) { _, data ->
                val pid = data.pid
                // A row whose pid is null or blank ignores the tap and opens nothing.
                if (!pid.isNullOrBlank()) {
                    PushHelper.startActivityWithString(this@SalesmanListActivity, SalesmanHomeActivity::class.java, pid)
                }
            }
        }
    }
}
