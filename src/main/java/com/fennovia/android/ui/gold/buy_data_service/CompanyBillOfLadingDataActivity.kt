/*
 * Loads the bill-of-lading records of one company, whose code comes from stringParam1 and whose
 * screen title comes from stringParam2, and lists each record's image, description and HS code.
 * The same company-record request with CompanyBillOfLadingCallback is sent on start, on
 * pull-to-refresh and from the network retry button. The adapter and view holders read the
 * activity's dataList and companyCode, and tapping a row with an HS code opens that company's
 * goods analysis for that code.
 */
package com.fennovia.android.ui.gold.buy_data_service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.base.BaseActivity
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.BuyCompanyBillOfLadingRecord2Bean
import com.fennovia.android.bean.CompanyCodeParam
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity
import com.fennovia.android.ui.widget.show_page_state.CheckNetworkLayout
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import com.facebook.drawee.view.SimpleDraweeView
import app.industry.select.AppUtils
import app.trade.records.CompanyBillOfLadingCallback

class CompanyBillOfLadingDataActivity : BaseActivity() {

    /**
     * Set in onCreate; the adapter uses it to inflate rows, so no row may be created before
     * onCreate runs.
     */
    private lateinit var inflater: LayoutInflater
    private var companyCode: String = ""

    lateinit var refreshLayout: SwipeRefreshLayout

    lateinit var emptyDataPage2: EmptyDataPage2
    lateinit var checkNetworkLayout: CheckNetworkLayout

    /**
     * Created when the activity is constructed; as an inner class it reads the shared dataList.
     */
    val adapter = CompanyBillOfLadingAdapter()

    val dataList = mutableListOf<BuyCompanyBillOfLadingRecord2Bean.Data>()

    override fun useLightStatusBar(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company_bill_of_lading_data)

        val params = params
        companyCode = params.stringParam1

        inflater = layoutInflater

        // initTopArea sets the title from stringParam2 and returns the refresh layout, which then
        // gets the refresh listener.
        refreshLayout = initTopArea(params.stringParam2)
        refreshLayout.setOnRefreshListener { enqueueCall(ApiConfig.companyApi.getCompanyRecordOne(CompanyCodeParam(companyCode)), CompanyBillOfLadingCallback(this)) }

        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter

        emptyDataPage2 = findViewById(R.id.empty_page2)
        emptyDataPage2.infoView.setText(R.string.not_buy_report)
        // The empty page and the network-check layout both get a bottom value of 1 here.
        emptyDataPage2.setBottomSize(1)

        checkNetworkLayout = findViewById(R.id.check_network)
        checkNetworkLayout.setBottomWeight(1)
        checkNetworkLayout.btn.setOnClickListener {
            refreshLayout.isRefreshing = true
            enqueueCall(ApiConfig.companyApi.getCompanyRecordOne(CompanyCodeParam(companyCode)), CompanyBillOfLadingCallback(this))
        }

        enqueueCall(ApiConfig.companyApi.getCompanyRecordOne(CompanyCodeParam(companyCode)), CompanyBillOfLadingCallback(this))
        // The spinner is shown right after the first request is queued, since setting isRefreshing
        // does not call the refresh listener.
        refreshLayout.isRefreshing = true
    }

    inner class CompanyBillOfLadingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return dataList.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Hard cast; this adapter only creates CompanyBillOfLadingViewHolder, so every holder
            // it binds is of that type.
            val viewHolder = holder as CompanyBillOfLadingViewHolder
            val data = dataList[position]

            // The record's imgurl is first resolved with ApiConfig.resolveApiUrl before the image
            // is set.
            CommonUtils.setImage(ApiConfig.resolveApiUrl(data.imgurl), viewHolder.goodsImg)
            viewHolder.goodsName.text = data.code_desc
            viewHolder.goodsCode.text = "HS " + AppUtils.formatCode4(data.hscode)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return CompanyBillOfLadingViewHolder(inflater.inflate(R.layout.item_exchange_report, parent, false))
        }
    }

    private inner class CompanyBillOfLadingViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal val goodsImg: SimpleDraweeView = view.findViewById(R.id.goods_img)
        internal val goodsName: TextView = view.findViewById(R.id.goods6_name)
        internal val goodsCode: TextView = view.findViewById(R.id.goods6_code)

        /**
         * The click handler is attached once per holder; CommonUtils.setClick is given this
         * holder, its view and dataList, and passes a data item to the lambda.
         */
        init {
            CommonUtils.setClick(this, view, dataList) { _, data ->
                val hscode = data.hscode
                // Rows whose hscode is null do nothing when tapped.
                if (hscode != null) {
                    CompanyGoods6AnalyzeActivity.start(this@CompanyBillOfLadingDataActivity, companyCode, hscode, false)
                }
            }
        }
    }
}
