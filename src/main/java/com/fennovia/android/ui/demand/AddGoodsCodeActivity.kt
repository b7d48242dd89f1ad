/*
 * Lets the user pick one HS goods code from the goods list fetched from the trade API and returns
 * it to the caller. The code passed in under the "data" extra starts as the selection. Tapping a
 * row replaces the selection and redraws every row's check icon. The confirm button returns the
 * current code under "data" with RESULT_OK. Pull to refresh, the network retry button and the
 * first open all call loadData, which swaps the list and updates the empty and network-error
 * pages.
 */
package com.fennovia.android.ui.demand

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.fennovia.android.R
import com.fennovia.android.bean.PayGoodsBean
import app.industry.select.AppUtils
import com.fennovia.android.ui.search.SearchGoodsActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.chat.text.CommonUtils
import retrofit2.Call
import retrofit2.Response

class AddGoodsCodeActivity : BaseActivity() {

    private var refreshLayout: SwipeRefreshLayout? = null
    private var emptyPage: EmptyDataPage? = null
    private var checkNetworkLayout: CheckNetworkLayout? = null
    private var inflater: LayoutInflater? = null
    private val adapter = GoodsAdapter()
    private val dataList = ArrayList<PayGoodsBean.Data>()
    /**
     * The one selected code. It is compared by equality with each row's code, so at most rows
     * sharing that code appear checked. An empty string means nothing came in.
     */
    private var selectedCode = ""

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_goods_code)

        // A missing extra leaves the selection empty. If the user confirms without tapping a row,
        // an empty code is returned.
        selectedCode = intent.getStringExtra("data") ?: ""


        inflater = layoutInflater

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout?.setOnRefreshListener { loadData() }

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle(R.string.add_hs_code)
        topAreaLayout.rightTxtView.setText(R.string.sure)
        // Confirm always finishes with RESULT_OK, even when no row was ever tapped.
        topAreaLayout.rightTxtView.setOnClickListener {
            val resultIntent = Intent()
            resultIntent.putExtra("data", selectedCode)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }

        initTopArea(refreshLayout, topAreaLayout, topAreaLayout)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        emptyPage = findViewById(R.id.empty_page)
        emptyPage?.setTitle(R.string.buy_goods_empty)
        emptyPage?.setInfo(R.string.buy_goods_and_add)
        // When the list is empty, the info button is made visible and opens goods search. It does
        // not reload this list when the user comes back.
        emptyPage?.clickInfoView?.apply { visibility = View.VISIBLE; setText(R.string.select_goods) }?.setOnClickListener {
            startActivity(Intent(this, SearchGoodsActivity::class.java))
        }

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout?.btn?.setOnClickListener {
            // The spinner is turned on by hand because the retry button does not go through the
            // swipe gesture. onFinish turns it off again.
            refreshLayout?.isRefreshing = true
            loadData()
        }
        refreshLayout?.isRefreshing = true
        loadData()
    }

    private fun loadData() {
        ApiConfig.tradeApi.let { api ->
            enqueueCall(api.getPayGoods(), object : ResultCallback<PayGoodsBean>() {
                override fun onSuccess(call: Call<PayGoodsBean>, response: Response<PayGoodsBean>, bean: PayGoodsBean?) {
                    // A null bean or null datas leaves the current list and the empty page as they
                    // were. Only the spinner and network page change in onFinish.
                    bean?.datas?.let { datas ->
                        dataList.clear()
                        // An empty result clears the list and shows the empty page. Otherwise the
                        // old rows are fully replaced by the new ones.
                        if (datas.size == 0) {
                            emptyPage?.visibility = View.VISIBLE
                        } else {
                            emptyPage?.visibility = View.INVISIBLE
                            dataList.addAll(datas)
                        }
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onFinish(success: Boolean, throwable: Throwable?, networkError: Boolean) {
                    super.onFinish(success, throwable, networkError)
                    refreshLayout?.isRefreshing = false
                    // The error page depends only on networkError. Other failures hide it and
                    // leave the previous list showing.
                    checkNetworkLayout?.visibility = if (networkError) View.VISIBLE else View.INVISIBLE
                }
            })
        }
    }

    inner class GoodsAdapter : RecyclerView.Adapter<SelectGoodsViewHolder>() {
        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onCreateViewHolder(parentView: ViewGroup, i: Int): SelectGoodsViewHolder {
            // inflater is set in onCreate before the RecyclerView gets this adapter, so it is
            // non-null by the time rows are created.
            return SelectGoodsViewHolder(inflater!!.inflate(R.layout.item_add_goods_code, parentView, false))
        }

        override fun onBindViewHolder(viewHolder: SelectGoodsViewHolder, i: Int) {
            val data = dataList[i]
            // Rows are matched by code, not by position, so the check icon still points to the
            // right goods after a reload reorders the list.
            viewHolder.iconView.setImageResource(if (data.code == selectedCode) R.drawable.icon_circle_select else R.drawable.icon_circle_no_select)
            viewHolder.nameView.text = "HS " + AppUtils.formatCode4(data.code) + " " + data.code_desc
        }
    }

    inner class SelectGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iconView: ImageView = itemView.findViewById(R.id.icon_select)
        val nameView: TextView = itemView.findViewById(R.id.name)

        init {
            // The tap handler gets the tapped row's data from dataList. It replaces the selection
            // and rebinds every row, which moves the check icon from the old row to the new one.
            CommonUtils.setClick(this, itemView, dataList) { pos, data ->
                selectedCode = data.code
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object
}
