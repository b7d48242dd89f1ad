/*
 * Loads the delivery text for one goods code and client code pair and shows it in a single
 * TextView. A pull-to-refresh triggers the same request again, and the spinner is cleared in
 * onFinish.
 */
package com.fennovia.android.ui.company_vip

import android.os.Bundle
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.base.BaseActivity
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyDeliveryBean
import com.fennovia.android.bean.CompanyDeliveryParam
import retrofit2.Call
import retrofit2.Response

/**
 *  放货单列表的界面
 */
class DeliveryListActivity: BaseActivity() {

    override fun useLightStatusBar() = true

    private lateinit var refreshLayout: SwipeRefreshLayout

    private lateinit var infoView: TextView

    private var goodsCode = ""

    private var clientCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery_list)
        // stringParam1 is the goods code and stringParam2 is the client code.
        params.run {
            goodsCode = stringParam1
            clientCode = stringParam2
        }
        refreshLayout = setTopWhiteArea(R.string.delivery_list)
        refreshLayout.setOnRefreshListener { loadData() }
        infoView = findViewById(R.id.info_view)
        refreshLayout.isRefreshing = true
        loadData()
    }

    private fun loadData() {
        // CompanyDeliveryParam takes the client code first and the goods code second, which is the
        // reverse of the order the params arrive in.
        enqueueCall(ApiConfig.tradeApi.getCompanyDelivery(CompanyDeliveryParam(clientCode, goodsCode)), object : ResultCallback<CompanyDeliveryBean>() {
            override fun onFinish(success: Boolean, error: Throwable?, isNetworkError: Boolean) {
                refreshLayout.isRefreshing = false
            }

            override fun onSuccess(call: Call<CompanyDeliveryBean>?, response: Response<CompanyDeliveryBean>?, result: CompanyDeliveryBean?) {
                // A null result or missing datas leaves the view showing empty text rather than
                // the previous content.
                result.run {
                    val info = this?.datas?.text ?: ""
                    infoView.text = info
                }
            }
        })
    }
}
