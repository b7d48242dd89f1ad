/*
 * Supplies the industry picker with its list by requesting the demand menu and handing the
 * result's datas field to the inherited showIndustries.
 */
package com.fennovia.android.ui.goods_directory

import app.api.ApiConfig
import app.api.callback.ResultCallback
import com.fennovia.android.bean.DemandMenuBean
import dream.base.http.base2.HttpResult
import app.industry.select.IndustrySelectActivityBase
import retrofit2.Call
import retrofit2.Response

class DemandIndustryActivity : IndustrySelectActivityBase() {

    /**
     * The demandMenu request is queued through the inherited enqueueCall. Its outcome arrives
     * through the two callback overrides below, not as a return value.
     */
    override fun loadData() {
        val api = ApiConfig.demandApi
        enqueueCall(api.demandMenu, object : ResultCallback<DemandMenuBean?>() {
            // networkIssue goes to showNetworkState whether or not the call succeeded.
            override fun onFinish(success: Boolean, exception: Throwable?, networkIssue: Boolean) {
                showNetworkState(networkIssue)
            }

            override fun onSuccess(call: Call<DemandMenuBean?>?, response: Response<DemandMenuBean?>?, result: DemandMenuBean?) {
                // A null result or null datas reaches showIndustries as null. The cast only
                // restates the declared type.
                showIndustries((result as DemandMenuBean?)?.datas)
            }
        })
    }
}
