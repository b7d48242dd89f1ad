/*
 * Lists the tariff lines for one goods code, trade type and country, all taken from the launching
 * intent. The first load and every pull-to-refresh both go through loadTariffs. That method
 * replaces dataList and notifies the wrapped adapter. TariffAdapter and TariffViewHolder are inner
 * classes that read dataList directly. Tapping a row builds a query string from that row's HS code
 * and the activity's country and type, then opens the page in WebActivity.
 */
package com.fennovia.android.ui.goods6.trade_raiders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param2
import com.fennovia.android.bean.TariffBean
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.ui.web.WebActivity
import lib.base.http.HttpUtils
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.session.AccountManager
import lib.base.widget.recycler.WrapperAdapter
import retrofit2.Call
import retrofit2.Response
import shared.helper.format.FormatUtils
import java.net.URLEncoder

class CountryTariffGoodsListActivity : BaseActivity() {

    /**
     * These three are read once in onCreate. A missing extra becomes an empty string, which is
     * still passed to Goods6Param2 rather than left out.
     */
    private var goods6Code: String = ""
    private var countryCode: String = ""
    private var type: String = ""

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var inflater: LayoutInflater
    private lateinit var adapter: WrapperAdapter<TariffViewHolder, TariffAdapter>

    /**
     * This is the one backing list. TariffAdapter sizes and binds from it, and each holder's click
     * helper is handed it so a tap can resolve to an element.
     */
    private val dataList = ArrayList<TariffBean.Data>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_china_tariff_goods_list)

        inflater = layoutInflater
        goods6Code = intent.getStringExtra("goods6_code") ?: ""
        countryCode = intent.getStringExtra("country_code") ?: ""
        type = intent.getStringExtra("type") ?: ""

        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener { loadTariffs(); }

        val topAreaLayout = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topAreaLayout.setCloseActivity(this)
        topAreaLayout.setTitle(R.string.analysis_target_key_areas6)

        initIntelligentRefresh(refreshLayout, topAreaLayout, topAreaLayout)

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // TariffAdapter reads this activity's inflater and dataList, so inflater must already be
        // assigned, as it is at the top of onCreate.
        adapter = WrapperAdapter(inflater, TariffAdapter())
        recyclerView.adapter = adapter

        // Setting isRefreshing only shows the spinner and does not call the refresh listener, so
        // the first request is started explicitly on the next line.
        refreshLayout.isRefreshing = true
        loadTariffs()
    }

    private fun loadTariffs() {
        enqueueCall(HttpUtils.api.goodsTariffs(Goods6Param2(goods6Code, type, countryCode)),
            object : ResultCallback<TariffBean>() {
                // The spinner is cleared no matter how the call ends, because the success flag is
                // ignored here.
                override fun onFinish(success: Boolean, e: Throwable?, networkIssue: Boolean) {
                    refreshLayout.isRefreshing = false
                }

                override fun onSuccess(call: Call<TariffBean>, response: Response<TariffBean>, result: TariffBean?) {
                    // The list is cleared before the null check, so a null result or null datas
                    // empties the screen instead of keeping stale rows. For example, 12 shown rows
                    // followed by a response without datas leaves 0 rows.
                    this@CountryTariffGoodsListActivity.dataList.clear()
                    result?.datas?.also {
                        this@CountryTariffGoodsListActivity.dataList.addAll(it)
                    }
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun isLightStatusBar(): Boolean = true

    inner class TariffAdapter : RecyclerView.Adapter<TariffViewHolder>() {

        override fun getItemCount(): Int = dataList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TariffViewHolder {
            val itemView = inflater.inflate(R.layout.item_goods_tariff, parent, false)
            return TariffViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: TariffViewHolder, position: Int) {
            val data = dataList[position]
            // The formatted code is for display only. The click handler reads the raw data.hs
            // value.
            holder.hsCodeView.text = "HS ${FormatUtils.formatHsCode(data.hs)}"
            holder.hsCodeDescView.text = data.code_desc
        }
    }

    inner class TariffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val hsCodeView = itemView.findViewById<TextView>(R.id.hs_code)
        val hsCodeDescView = itemView.findViewById<TextView>(R.id.hs_code_des)

        init {
            // The listener is attached once, when the holder is created, rather than in
            // onBindViewHolder. Its second argument is an element of dataList, and hs and
            // code_desc are read from that element.
            CommonUtils.setClick(this, itemView, dataList) { _, data ->
                AccountManager.instance
                // the tax page checks this code derived from the HS code
                val authCode = URLEncoder.encode(CommonUtils.aesEncrypt(data.hs + "acmetrade", "d3c7ui1rjULapLUb", "d3c7ui1rjULapLUb"), "UTF-8")
                // Only code_desc and authCode are URL-encoded here. The hs, countryCode and type
                // values are inserted as they stand.
                val url = "http://mp.acmetrade.example/tax-page/?" +
                    "hscode=${data.hs}&country=$countryCode&tradetype=$type&authcode=$authCode&code_desc=" +
                    URLEncoder.encode(data.code_desc, "UTF-8")
                WebActivity.start(
                    this@CountryTariffGoodsListActivity,
                    url,
                    showTitle = true
                )
            }
        }
    }
}
