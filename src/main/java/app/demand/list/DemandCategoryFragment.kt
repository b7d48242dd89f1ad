/*
 * Lists demands matching keyword, ten per page, on top of BaseDemandListFragment. onCreateView
 * sets up the shared views and the empty page, then starts the first refresh. Each load sends the
 * pageNo already updated by super.loadPage and routes the outcome to showLoadResult and
 * bindDemands.
 */
package app.demand.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.common.model.TokenHolder
import com.fennovia.android.R
import com.fennovia.android.bean.DemandBean
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import dream.base.http.base2.HttpResult
import org.greenrobot.eventbus.Subscribe
import retrofit2.Call
import retrofit2.Response

class DemandCategoryFragment : BaseDemandListFragment() {

    var keyword: String = ""

    override fun loadPage(refresh: Boolean) {
        super.loadPage(refresh)

        // Only a refresh shows the spinner, and showLoadResult hides it again.
        if (refresh) swipeRefresh?.isRefreshing = true
        // This page size of 10 matches the full-page check in bindDemands.
        enqueueCall(
            ApiConfig.demandApi.getDemand(keyword, "", "", pageNo, 10, "0"),
            object : ResultCallback<HttpResult>() {

                override fun onFinish(success: Boolean, error: Throwable?, noNet: Boolean) {
                    showLoadResult(success, noNet)
                }

                override fun onSuccess(
                    call: Call<HttpResult>?,
                    response: Response<HttpResult>?,
                    result: HttpResult
                ) {
                    // Assumes the result is a DemandBean, so any other type throws here.
                    val data = result as DemandBean
                    bindDemands(refresh, data)
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_demand_category, container, false)

        initViews(rootView)

        val emptyPage = rootView.findViewById<EmptyDataPage>(R.id.empty_page)
        // Assigned before loadPage so that bindDemands finds the lateinit emptyView.
        emptyView = emptyPage
        emptyPage.setTitle(R.string.publish_demand_empty)
        emptyPage.hideTopDivider()

        loadPage(true)

        return rootView
    }

    @Subscribe
    fun onRefreshDemand(event: TokenHolder) {
        // Reloads only for events whose token equals keyword. With the default empty keyword, that
        // means an empty token.
        if (event.token == keyword) {
            loadPage(true)
        }
    }
}
