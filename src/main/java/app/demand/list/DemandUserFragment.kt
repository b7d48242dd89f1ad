/*
 * Lists the demands found for a keyword, in pages of 10, using the paging, binding and load-state
 * helpers of BaseDemandListFragment. loadPage sends getDemandByUser with the current keyword and
 * pageNo. Its callback hands the outcome to showLoadResult and the parsed DemandBean to
 * bindDemands. onCreateView builds the views and starts the first load straight away.
 */
package app.demand.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.ApiConfig
import app.api.callback.ResultCallback
import com.fennovia.android.R
import com.fennovia.android.bean.DemandBean
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage2
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class DemandUserFragment : BaseDemandListFragment() {

    /**
     * Only read in onCreateView, so it must be set before the view is created to change the empty
     * page's bottom size.
     */
    var compact = false
    /**
     * Read at each loadPage call, so a changed keyword applies from the next load on.
     */
    var keyword = ""

    override fun loadPage(refresh: Boolean) {
        // The base call runs before the request so that it is built with the pageNo value left by
        // the base class.
        super.loadPage(refresh)
        enqueueCall(
            ApiConfig.demandApi.getDemandByUser(keyword, pageNo, 10),
            object : ResultCallback<HttpResult>() {
                override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
                    showLoadResult(success, networkIssue)
                }

                override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
                    bindDemands(refresh, result as DemandBean?)
                }
            }
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_demand_user, container, false)
        initViews(rootView)
        emptyView = rootView.findViewById<EmptyDataPage2>(R.id.empty_page2).apply {
            imageView.setImageResource(R.drawable.img_data_empty2)
            infoView.setText(R.string.empty_data2)
            if (compact) setBottomSize(1)
        }
        // The spinner is shown by hand because this first load is not started by a swipe.
        swipeRefresh?.isRefreshing = true
        loadPage(true)

        return rootView
    }
}
