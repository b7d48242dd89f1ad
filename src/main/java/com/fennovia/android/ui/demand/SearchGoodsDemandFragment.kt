/*
 * Shows a paged list of demands that match a search keyword, on top of the shared demand list base
 * fragment. The caller sets keyword, then calls loadPage. Each call first lets the base class run,
 * then queries the demand API with the keyword, the base class's pageNo, a constant 10 and "0". A
 * successful reply is cast to DemandBean and passed to bindDemands with the refresh flag, while
 * onFinish reports success or network failure through showLoadResult.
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
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class SearchGoodsDemandFragment : BaseDemandListFragment() {

    /**
     * Read again on every loadPage, so a new value only affects the next request.
     */
    var keyword = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_demand_search_goods, container, false)
        initViews(view)
        emptyView = view.findViewById<EmptyDataPage>(R.id.empty_page).apply {
            setTitle(R.string.goods_demand_empty)
            hideTopDivider()
        }
        return view
    }

    override fun loadPage(isRefresh: Boolean) {
        super.loadPage(isRefresh)
        enqueueCall(ApiConfig.demandApi.getDemand("", keyword, "", pageNo, 10, "0"),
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
