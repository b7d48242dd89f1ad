/*
 * An industry picker that asks the trade API for the industry menu and gives the returned list to
 * the base class's showIndustries. When the call finishes, whether it succeeded or not, it passes
 * the network-error flag to showNetworkState.
 */
package com.fennovia.android.ui.company_vip

import com.fennovia.android.bean.IndustryMenuBean

import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.industry.select.IndustrySelectActivityBase

import dream.base.http.base2.HttpResult

import retrofit2.Call
import retrofit2.Response

class VipGoodsIndustryActivity : IndustrySelectActivityBase() {

    override fun loadData() {
        enqueueCall(ApiConfig.tradeApi.getIndustryMenu(),
            object : ResultCallback<HttpResult>() {
                override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                    // A null result gives null datas to showIndustries, and a result of any type
                    // other than IndustryMenuBean makes the cast throw.
                    val datas = (result as IndustryMenuBean?)?.datas
                    showIndustries(datas)
                }

                override fun onFinish(
                        success: Boolean,
                        error: Throwable?,
                        networkError: Boolean
                ) {
                    // This runs after both success and failure, so the network state is always
                    // updated once per load.
                    showNetworkState(networkError)
                }
            }
        )
    }
}
