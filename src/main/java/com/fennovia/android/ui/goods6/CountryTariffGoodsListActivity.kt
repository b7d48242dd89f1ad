/*
 * Lists tariff entries for the goods code, country and type passed in the launching intent, and
 * each row opens a web page for that entry. onCreate reads the extras, sets up the title bar and
 * list, shows the refresh spinner and calls loadTariffs. Pull-to-refresh calls it again. A
 * successful response replaces dataList, which TariffAdapter (wrapped in FooterAdapter) renders.
 * Each TariffViewHolder's click builds a query URL from the tapped item and the activity's
 * countryCode and type.
 */
package com.fennovia.android.ui.goods6

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.fennovia.android.R
import com.fennovia.android.bean.Goods6Param2
import com.fennovia.android.bean.TariffBean
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout

import dream.base.http.base2.HttpResult
import dream.base.ui.web.WebActivity

import java.net.URLEncoder

import retrofit2.Call
import retrofit2.Response

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import app.industry.select.AppUtils
import app.ui.recycler.FooterAdapter


class CountryTariffGoodsListActivity : BaseActivity() {
    
    override fun isLightStatusBar() = true
    
    
    private lateinit var inflater: LayoutInflater
    
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var adapter: FooterAdapter<TariffViewHolder, TariffAdapter>
    /**
     * Shared by the adapter for binding and by each row's click listener. It is fully replaced on
     * every successful load.
     */
    private val dataList = mutableListOf<TariffBean.Data>()
    
    
    private lateinit var goods6Code: String
    private lateinit var countryCode: String
    private lateinit var type: String
    
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_china_tariff_goods_list)
        
        inflater = layoutInflater
        
        // Missing extras become empty strings and are still sent in the request and the row URLs.
        goods6Code = intent.getStringExtra("goods6_code") ?: ""
        countryCode = intent.getStringExtra("country_code") ?: ""
        type = intent.getStringExtra("type") ?: ""
        
        refreshLayout = findViewById(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            loadTariffs()
        }
        
        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setCloseActivity(this)
        topArea.setTitle(R.string.analysis_target_key_areas6)
        
        applyTopPadding(refreshLayout, topArea, topArea)
        
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this,
                RecyclerView.VERTICAL, false)
        
        adapter = FooterAdapter(inflater, TariffAdapter())
        recyclerView.adapter = adapter
        
        // Setting the flag directly shows the spinner without triggering the refresh listener, so
        // the first load is started explicitly on the next line.
        refreshLayout.isRefreshing = true
        loadTariffs()
    }
    
    private fun loadTariffs() {
        enqueueCall(ApiConfig.tradeApi.getCountryTariffGoods(Goods6Param2(goods6Code, type, countryCode)),
                object : ResultCallback<HttpResult>() {
                    // The spinner is stopped here without checking the success flag.
                    override fun onFinish(success: Boolean, error: Throwable?, isNetworkError: Boolean) {
                        refreshLayout.isRefreshing = false
                    }
                    
                    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                        // The response is treated as TariffBean. A null result passes the cast,
                        // but a different HttpResult subtype would throw ClassCastException.
                        result as TariffBean?
                        
                        dataList.clear()
                        result?.datas?.let {
                            dataList.addAll(it)
                        }
                        // Notifies the FooterAdapter wrapper rather than TariffAdapter, since the
                        // wrapper is what the RecyclerView observes.
                        adapter.notifyDataSetChanged()
                    }
                })
    }
    
    
    inner class TariffAdapter : RecyclerView.Adapter<TariffViewHolder>() {
        
        override fun onCreateViewHolder(parent: ViewGroup,
                                        viewType: Int): TariffViewHolder {
            return TariffViewHolder(inflater.inflate(R.layout.item_goods_tariff,
                    parent, false))
        }
        
        override fun onBindViewHolder(holder: TariffViewHolder,
                                      position: Int) {
            val data = dataList[position]
            
            // Shows the code as "HS " followed by the output of AppUtils.formatCode4.
            holder.hsCodeView.text = "HS " + AppUtils.formatCode4(data.hs)
            holder.hsCodeDescView.text = data.code_desc
        }
        
        override fun getItemCount() = dataList.size
    }
    
    inner class TariffViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val hsCodeView: TextView = itemView.findViewById(R.id.hs_code)
        val hsCodeDescView: TextView = itemView.findViewById(R.id.hs_code_des)
        
        init {
            // The listener is attached once per holder and receives the tapped item taken from
            // dataList.
            AppUtils.setItemClickListener(this, itemView, dataList) { _, data ->
                
                val encrypted = URLEncoder.encode(AppUtils.encrypt(data.hs + "tradeportal",
                        "d3c7ui1rjULapLUb", "d3c7ui1rjULapLUb"), "UTF-8")
                
                
                val baseUrl = "http://mp.tradeportal.example/"
                
                // Only authcode and code_desc are URL-encoded. The hs code, countryCode and type
                // are appended as they stand.
                val url = baseUrl + "tax-page/?hscode=" + data.hs + "&country=" +
                        countryCode + "&tradetype=" + type + "&authcode=" +
                        encrypted + "&code_desc=" + URLEncoder.encode(
                        data.code_desc, "UTF-8")
                
                WebActivity.start(this@CountryTariffGoodsListActivity, url, showTitle = true)
            }
        }
    }
    
    companion object {
        private const val defaultIndex = 0
    }
}
