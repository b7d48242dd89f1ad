/*
 * Shows a demand list filtered by a keyword and by the signed-in account's company code, on top of
 * the shared demand list base fragment. The hosting activity sets keyword and swipeRefresh before
 * the first loadPage. Each page queries the demand API with the keyword, the company code, pageNo,
 * a constant 10 and "1". Results are cast to DemandBean for bindDemands, and onFinish reports
 * through showLoadResult.
 */
package com.fennovia.android.ui.demand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.demand.list.BaseDemandListFragment
import app.session.AccountManager
import com.fennovia.android.R
import com.fennovia.android.bean.DemandBean
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class VipGoodsDemandFragment : BaseDemandListFragment() {

    var keyword = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_demand_vip_goods, container, false)
        initViews(view)
        emptyView = view.findViewById<EmptyDataPage>(R.id.empty_page).apply {
            setTitle(R.string.demand_empty)
            hideTopDivider()
        }
        return view
    }

    override fun loadPage(isRefresh: Boolean) {
        super.loadPage(isRefresh)
        // With no user data or no company code, the request is skipped after super.loadPage has
        // already run, so no showLoadResult call follows.
        AccountManager.instance.userData?.companyCode?.let { code ->
            enqueueCall(ApiConfig.demandApi.getDemand("", keyword, code, pageNo, 10, "1"),
                    object : ResultCallback<HttpResult>() {
                        override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                            bindDemands(isRefresh, result as DemandBean?)
                        }

                        override fun onFinish(success: Boolean, error: Throwable?, showNetwork: Boolean) {
                            showLoadResult(success, showNetwork)
                        }
                    })
        }
    }
}
