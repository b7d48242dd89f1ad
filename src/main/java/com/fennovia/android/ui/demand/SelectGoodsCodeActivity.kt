/*
 * Lets the user pick goods codes from a list fetched from the trade API and returns the picks as a
 * JSON array of hscodes. onCreate wires the top bar, empty page and network retry button to
 * SelectGoodsClickListener actions 0, 1 and 2, then starts the first load. Every load fetches the
 * list and marks rows whose hscode appears in selectedDemand. It then rebuilds dataList with a
 * synthetic select-all row at index 0 ahead of the real items. The adapter and view holder read
 * and toggle isSelect on dataList directly, and buildSelectedJson skips row 0 when it builds the
 * result.
 */
package com.fennovia.android.ui.demand

import android.os.Bundle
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
import app.base.BaseActivity
import app.chat.text.CommonUtils
import app.demand.list.GoodsItemClickListener
import app.dialog2.ListDialog
import app.zalnovo.Logger
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.FollowBusinessBean
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Response

/**
 * 选择货品(需求)
 */
class SelectGoodsCodeActivity : BaseActivity() {

    /**
     * Public because the retry action in SelectGoodsClickListener turns this spinner on before
     * calling loadGoods.
     */
    var refreshLayout: SwipeRefreshLayout? = null
    var emptyPage: EmptyDataPage? = null
    private var networkLayout: CheckNetworkLayout? = null
    private var inflater: LayoutInflater? = null
    val dataList = ArrayList<FollowBusinessBean.Data>()
    val adapter = GoodsAdapter()
    /**
     * JSON array of hscodes to pre-select on the next successful load. It is seeded from the
     * "select_demand" extra and cleared after each successful load. Before a later load it is
     * rebuilt from the current selection, so choices survive a refresh.
     */
    private var selectedDemand = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_goods_code)
        selectedDemand = intent.getStringExtra("select_demand") ?: ""
        inflater = layoutInflater
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener { loadGoods() }
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setActivityBack(this)
        topArea.setTitle(R.string.follow_goods)
        topArea.rightTxtView.setText(R.string.sure)
        topArea.rightTxtView.setOnClickListener(SelectGoodsClickListener(ZERO_INDEX, this))
        applyTopPadding(refreshLayout, topArea, topArea)
        findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@SelectGoodsCodeActivity, RecyclerView.VERTICAL, false)
            adapter = this@SelectGoodsCodeActivity.adapter
        }
        emptyPage = findViewById(R.id.empty_page)
        emptyPage?.hideTopDivider()
        emptyPage?.setTitle(R.string.not_follow_goods)
        emptyPage?.setInfo(R.string.follow_goods_watch_demand)
        emptyPage?.clickInfoView?.apply {
            visibility = View.VISIBLE
            setText(R.string.select_goods)
            setOnClickListener(SelectGoodsClickListener(1, this@SelectGoodsCodeActivity))
        }
        networkLayout = findViewById(R.id.check_network)
        networkLayout?.btn?.setOnClickListener(SelectGoodsClickListener(2, this))
        // A swipe turns the spinner on by itself, so only this first load and the retry action set
        // isRefreshing by hand.
        refreshLayout?.isRefreshing = true
        loadGoods()
    }

    fun loadGoods() {
        // Rebuilt only when empty. A failed load never clears selectedDemand, so a retry still
        // uses the pending codes rather than the list on screen. On a first launch without the
        // extra, dataList is still empty and this yields "[]".
        if (selectedDemand.isEmpty()) {
            selectedDemand = buildSelectedJson()
        }
        enqueueCall(ApiConfig.tradeApi.newFollowedQuote,
                object : ResultCallback<HttpResult>() {
                    override fun onFinish(success: Boolean, error: Throwable?, showNetwork: Boolean) {
                        refreshLayout?.isRefreshing = false
                        networkLayout?.setVisibility(if (showNetwork) View.VISIBLE else View.INVISIBLE)
                    }

                    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                        // A null result counts as an empty list, which shows the empty page.
                        val datas = (result as FollowBusinessBean?)?.datas ?: emptyList()
                        val selectCodes = ArrayList<String>()
                        AppUtils.parseJsonArrayInto(selectedDemand, selectCodes)
                        for (data in datas) {
                            // Matching is by exact hscode string. Pending codes with no matching
                            // row are lost once selectedDemand is cleared below.
                            if (selectCodes.contains(data.hscode)) {
                                data.isSelect = true
                            }
                        }
                        selectedDemand = ""
                        dataList.clear()
                        if (datas.isEmpty()) {
                            emptyPage?.visibility = View.VISIBLE
                        } else {
                            emptyPage?.visibility = View.INVISIBLE
                            // The select-all placeholder sits at ZERO_INDEX and is only added when
                            // real items exist, so a non-empty dataList always has at least two
                            // rows.
                            dataList.add(FollowBusinessBean.Data())  // 全选id为0
                            dataList.addAll(datas)
                        }
                        adapter.notifyDataSetChanged()
                    }
                })
    }

    override fun useLightStatusBar() = true

    /* 返回需求code的JSON */
    fun buildSelectedJson(): String {
        val array = JSONArray()
        if (dataList.size > 0) {
            val list = ArrayList(dataList)
            // Removing index 0 on a copy leaves dataList untouched. For example, [all, 0101
            // selected, 0203 not selected] gives ["0101"], and an empty dataList gives "[]".
            list.removeAt(0)
            for (data in list) {
                if (data.isSelect) {
                    array.put(data.hscode)
                }
            }
        }
        return array.toString().also { Logger.config.withTag(it) }
    }

    /**
     * Inner so it can read dataList and inflater. inflater is set in onCreate before this adapter
     * is attached, which the !! below relies on.
     */
    inner class GoodsAdapter : RecyclerView.Adapter<GoodsViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                GoodsViewHolder(inflater!!.inflate(R.layout.item_select_goods_code, parent, false))

        override fun getItemCount() = dataList.size

        override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
            val data = dataList[position]
            holder.iconSelect.setImageResource(if (data.isSelect) R.drawable.icon_circle_select_blue_50 else R.drawable.icon_circle_no_select_50)
            // Row 0 is the select-all entry and has no hscode, so it gets a fixed label. Every
            // other row reads "HS ", the formatted code, a space and code_desc.
            if (position == ZERO_INDEX) {  // 全选
                holder.nameText.setText(R.string.all)
            } else {
                holder.nameText.setText(StringBuilder("HS ").append(AppUtils.formatCode4(data.hscode)).append(" ").append(data.code_desc).toString())
            }
        }
    }

    inner class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconSelect: ImageView = itemView.findViewById(R.id.icon_select)
        val nameText: TextView = itemView.findViewById(R.id.name)

        init {
            itemView.setOnClickListener { // 切换选中
                // adapterPosition is RecyclerView.NO_POSITION (-1) while an update is pending, and
                // the range checks below ignore it.
                val position = adapterPosition
                if (position == ZERO_INDEX) {
                    // Select all sets every row, row 0 included, to the opposite of row 0's
                    // current state.
                    val select = !dataList[ZERO_INDEX].isSelect
                    for (item in dataList) {
                        item.isSelect = select
                    }
                    adapter.notifyDataSetChanged()
                } else if (position > ZERO_INDEX && position < dataList.size) {
                    dataList[position].isSelect = !dataList[position].isSelect
                    // Deselecting any item clears the select-all flag. Selecting every item one by
                    // one does not set that flag again.
                    if (!dataList[position].isSelect) {  // 取消全选
                        dataList[ZERO_INDEX].isSelect = false
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            /* 长按删除货品 */
            itemView.setOnLongClickListener {
                val position = adapterPosition
                // Row 0 and stale positions get no dialog, but the long press is still consumed by
                // returning true, so no click follows.
                if (position > ZERO_INDEX && position < dataList.size) {
                    val data = dataList[position]
                    val listDialog = ListDialog(this@SelectGoodsCodeActivity).apply {
                        setItems(AppUtils.singletonArrayList(DreamApp.getLocalizedString(R.string.del) +
                                " HS " + AppUtils.formatCode4(data.hscode)).toTypedArray())
                    }
                    // The dialog offers a single delete entry, and GoodsItemClickListener receives
                    // the activity, the dialog and this row position.
                    listDialog.listView.onItemClickListener = GoodsItemClickListener(this@SelectGoodsCodeActivity, listDialog, position)
                    listDialog.show()
                }
                true
            }
        }
    }

    companion object {
        /**
         * Index of the select-all row in both dataList and the adapter. onCreate also passes it as
         * the save-and-return action code of SelectGoodsClickListener.
         */
        private const val ZERO_INDEX = 0
    }
}
