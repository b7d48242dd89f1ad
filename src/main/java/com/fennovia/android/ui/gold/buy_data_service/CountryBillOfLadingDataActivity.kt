/*
 * Shows the country list for one source type, which comes from stringParam1, under a toolbar
 * titled from stringParam2; the list and filtering come from BaseCountryListActivity. requestData
 * fetches the countries for that source type, replaces allCountries with the result and runs
 * filterCountries so the shown list is rebuilt.
 */
package com.fennovia.android.ui.gold.buy_data_service

import android.os.Bundle
import android.view.View
import app.api.ApiConfig
import app.api.callback.ResultCallback
import com.fennovia.android.R
import com.fennovia.android.bean.DataSourceExchangeCountryBean
import com.fennovia.android.bean.Goods6Param
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout
import dream.base.http.base2.HttpResult
import app.trade.country.BaseCountryListActivity
import retrofit2.Call
import retrofit2.Response

class CountryBillOfLadingDataActivity : BaseCountryListActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val params = params
        sourceType = params.stringParam1

        val topArea = findViewById<TopWhiteAreaLayout>(R.id.top_area)
        topArea.setTitle(params.stringParam2)
        topArea.setActivityBack(this)

        applyTopPadding(refreshLayout, topArea, topArea)

        // The first load starts here, after sourceType is set, because the request uses it.
        requestData()
    }

    public override fun requestData() {
        enqueueCall(ApiConfig.companyApi.getCountryRecordOne(Goods6Param(sourceType)), object : ResultCallback<HttpResult>() {
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                // The callback stops the spinner, and shows the network-check layout only when the
                // failure was a network issue.
                refreshLayout.isRefreshing = false
                checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
            }

            override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                // A null result or one that is not a DataSourceExchangeCountryBean still clears
                // allCountries, so the list ends up empty rather than stale.
                val dataSourceExchangeCountryBean = result as? DataSourceExchangeCountryBean
                allCountries.clear()
                if (dataSourceExchangeCountryBean != null && dataSourceExchangeCountryBean.datas != null) {
                    allCountries.addAll(dataSourceExchangeCountryBean.datas!!)
                }
                filterCountries()
            }
        })
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
