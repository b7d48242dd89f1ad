/*
 * Lets the user pick a country or area for a goods code and hands the choice back to the activity
 * that started it. onCreate reads the extras, wires the search box, list and letter bar, then
 * calls loadTargetAreas, whose success callback replaces allTraders. Both that callback and every
 * search edit run applyKeywordFilter, which rebuilds displayedTraders from allTraders and
 * searchKeyword, then refreshes the letter index and the adapter. Tapping a row sets the result
 * and finishes.
 */
package com.fennovia.android.ui.goods6.company

import app.chat.text.CommonUtils
import android.app.Activity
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
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param2
import com.fennovia.android.bean.TargetAreaTraderPartnerListBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import com.facebook.drawee.view.SimpleDraweeView
import dream.base.ui.DreamApp
import dream.base.widget.sort_letter.LetterListView
import retrofit2.Call
import retrofit2.Response
import app.industry.select.AppUtils
import app.ui.recycler.FooterAdapter
import app.ui.sort.LetterIndexer
import c.m.d.y7.PushHelper

class SelectTargetAreaPartnerActivity : BaseActivity() {

    /**
     * Full server list; only replaced in loadTargetAreas' success callback and never filtered in
     * place, so each new keyword starts from the complete set.
     */
    private val allTraders = ArrayList<TargetAreaTraderPartnerListBean.Data>()
    /**
     * What the adapter and letter bar show; rebuilt by applyKeywordFilter and indexed by position
     * when a row is bound or tapped.
     */
    private val displayedTraders = ArrayList<TargetAreaTraderPartnerListBean.Data>()
    private var searchKeyword: String = ""

    private lateinit var goodsCode: String
    private lateinit var type: String
    private lateinit var countryCode: String

    /**
     * The adapter counts rows from displayedTraders, so every change to that list must be followed
     * by notifying this adapter.
     */
    private lateinit var adapter: FooterAdapter<RecyclerView.ViewHolder, TraderAdapter>

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var letterListView: LetterListView
    private lateinit var checkNetworkLayout: CheckNetworkLayout

    private lateinit var inflater: LayoutInflater

    override fun isLightStatusBar() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_target_area_partner)

        // A missing extra becomes an empty string, so the lateinit fields are always set before
        // the request uses them.
        goodsCode = intent.getStringExtra("goods_code") ?: ""
        countryCode = intent.getStringExtra("country_code") ?: ""
        type = intent.getStringExtra("type") ?: ""
        inflater = layoutInflater

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadTargetAreas()
        }

        val topAreaLayout: TopWhiteAreaLayout = findViewById(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle(R.string.select_country_or_area)
        applyTopPadding(refreshLayout, topAreaLayout, topAreaLayout)

        // ----------- 开始搜索 --------------
        val searchView: EditText = findViewById(R.id.input_country)
        val deleteView: View = findViewById(R.id.clear)
        PushHelper.bindClearButton(searchView, deleteView)
        // Each text change stores the keyword and refilters at once against the list already
        // loaded, without a new request.
        PushHelper.listenText(searchView) { searchText ->
            searchKeyword = searchText
            applyKeywordFilter(this)
        }

        val recyclerView: RecyclerView = findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        adapter = FooterAdapter(inflater, TraderAdapter())
        recyclerView.adapter = adapter

        letterListView = findViewById(R.id.letter_list)
        letterListView.setupWithRecyclerView(recyclerView)
        letterListView.setTouchListener(object : LetterListView.TouchListener {
            override fun onTouch(isTouching: Boolean) {
                // The early return skips repeated writes, so refresh is toggled only when the
                // touch state flips.
                val newState = !isTouching
                if (refreshLayout.isEnabled == newState) {
                    return
                }
                refreshLayout.isEnabled = !isTouching
                // 滑动的时候，不允许下拉
            }
        })

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.btn.setOnClickListener {
            loadTargetAreas()
            // Clears the spinner right after the retry request is queued; onFinish clears it again
            // when the call ends.
            refreshLayout.isRefreshing = false
        }

        loadTargetAreas()
        refreshLayout.isRefreshing = false
    }

    /**
     * Sends goodsCode, type and countryCode from the launching intent, so the list depends on all
     * three extras.
     */
    private fun loadTargetAreas() {
        enqueueCall(
            ApiConfig.tradeApi.getTargetAreaTraderPartners(Goods6Param2(goodsCode, type, countryCode)),
            object : ResultCallback<TargetAreaTraderPartnerListBean>() {
                override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                    refreshLayout.isRefreshing = false
                    // INVISIBLE rather than GONE keeps the layout's space; it shows only when the
                    // callback reports a network issue, not on other failures.
                    checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
                }

                override fun onSuccess(
                    call: Call<TargetAreaTraderPartnerListBean>?,
                    response: Response<TargetAreaTraderPartnerListBean>?,
                    result: TargetAreaTraderPartnerListBean?
                ) {
                    val tta = result as TargetAreaTraderPartnerListBean?
                    tta?.datas?.let { list ->
                        allTraders.clear()
                        allTraders.addAll(list)
                        applyKeywordFilter(this@SelectTargetAreaPartnerActivity)
                    }
                }
            })
    }

    private inner class TraderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return TraderViewHolder(inflater.inflate(R.layout.item_select_target_area_partner, parent, false))
        }

        override fun getItemCount() = displayedTraders.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
            holder as TraderViewHolder
            val item = displayedTraders[index]

            // Reset first because a recycled holder may still have its icon hidden from an earlier
            // all-area row.
            holder.iconView.visibility = View.VISIBLE
            if (item.isFirstAtLetter) {
                // An item that is both first at its letter and isDefChar shows the all-area text,
                // with no letter header and no icon.
                if (item.isDefChar) { // 全部地区 item
                    holder.letterView.visibility = View.GONE
                    holder.iconView.visibility = View.GONE
                    holder.nameView.text = DreamApp.getResString(R.string.all_area)
                } else {
                    holder.letterView.visibility = View.VISIBLE
                    holder.letterView.text = item.letter
                    CommonUtils.setImage(ApiConfig.resolveImageUrl(item.ico), holder.iconView)
                    holder.nameView.text = AppUtils.pickName(item.name_chn, item.name_en)
                }
            } else {
                holder.letterView.visibility = View.GONE
                CommonUtils.setImage(ApiConfig.resolveImageUrl(item.ico), holder.iconView)
                holder.nameView.text = AppUtils.pickName(item.name_chn, item.name_en)
            }
        }
    }

    private inner class TraderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val letterView: TextView = itemView.findViewById(R.id.letter)
        val nameView: TextView = itemView.findViewById(R.id.name)
        val iconView: SimpleDraweeView = itemView.findViewById(R.id.icon_country)

        init {
            // The handler gets an item from displayedTraders, so taps follow the current filtered
            // list, not allTraders.
            CommonUtils.setClick(this, itemView, displayedTraders) { _, item ->
                val intent = Intent()

                // A null code is sent back as an empty string, so the caller always gets a
                // country_code extra.
                intent.putExtra("country_code", item.code ?: "")
                intent.putExtra("country_name", AppUtils.pickName(item.name_chn, item.name_en))

                // 发回给发起页面
                setResult(RESULT_OK, intent)
                // 最后关闭界面
                finish()
            }
        }
    }

    companion object {

        /** Opens the picker; the chosen country_code and country_name come back with requestCode. */
        @JvmStatic
        fun startForResult(activity: Activity, goodsCode: String, countryCode: String, type: String, requestCode: Int) {
            // The extra keys here must match the ones onCreate reads, or the request gets empty
            // values.
            val intent = Intent(activity, SelectTargetAreaPartnerActivity::class.java)
            intent.putExtra("goods_code", goodsCode)
            intent.putExtra("country_code", countryCode)
            intent.putExtra("type", type)
            activity.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        private fun applyKeywordFilter(activity: SelectTargetAreaPartnerActivity) {
            activity.displayedTraders.clear()
            // isBlank treats a keyword of only spaces as empty, so it shows the full list.
            if (activity.searchKeyword.isBlank()) {
                activity.displayedTraders.addAll(activity.allTraders)
                // 末尾追加一个空的数据项
                activity.displayedTraders.add(TargetAreaTraderPartnerListBean.Data())
            } else {
                val determinedList = ArrayList<TargetAreaTraderPartnerListBean.Data>()
                for (email in activity.allTraders) {
                    if (AppUtils.pickName(email.name_chn, email.name_en).contains(activity.searchKeyword)) {
                        determinedList.add(email)
                    }
                }
                activity.displayedTraders.addAll(determinedList)
            }
            // The letter index is rebuilt from the filtered list, so letter jumps match the rows
            // now shown.
            activity.letterListView.setLetterListData(
                LetterIndexer.buildIndex(activity.displayedTraders))
            activity.adapter.notifyDataSetChanged()
        }

    }
}
