/*
 * Lists demands for a keyword in pages of 10, on top of the loading, binding and empty-state
 * handling of BaseDemandListFragment. loadPage sends the request. The callback then hands the
 * result to bindDemands and the load outcome to showLoadResult.
 */
package com.fennovia.android.ui.demand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.demand.list.BaseDemandListFragment
import com.fennovia.android.R
import com.fennovia.android.bean.DemandBean
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import retrofit2.Call
import retrofit2.Response

class SalesmanDemandFragment : BaseDemandListFragment() {
    /**
     * Sent as the first request argument. Set it before the first loadPage, since the empty
     * default is sent unchanged.
     */
    var keyword = ""
    override fun loadPage(isRefresh: Boolean) {
        // The base call runs before pageNo is read for this request.
        super.loadPage(isRefresh)
        enqueueCall(ApiConfig.userApi2.getDemandData(
            keyword,
            "2",
            pageNo,
            10
        ), object : ResultCallback<DemandBean>() {
            // onFinish runs on both success and failure, so the loading state is always settled.
            // The networkIssue flag tells showLoadResult whether to show the retry layout.
            override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                showLoadResult(success, networkIssue)
            }

            override fun onSuccess(
                call: Call<DemandBean>?,
                response: Response<DemandBean>?,
                result: DemandBean?
            ) {
                // isRefresh is captured from the loadPage call, so bindDemands receives the same
                // mode the load started with.
                bindDemands(isRefresh, result)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initViews gets the inflated root before emptyView is assigned. The empty page then gets
        // its own title and loses its top divider.
        val view = inflater.inflate(R.layout.fragment_demand_salesman, container, false)
        initViews(view)
        emptyView = view.findViewById<EmptyDataPage>(R.id.empty_page).apply {
            setTitle(R.string.salesman_demand_empty)
            hideTopDivider()
        }
        return view
    }
}
