/*
 * Lists the demands the user follows, paged through BaseDemandListFragment and filtered by tags
 * from the goods-code picker. loadPage lets the base class handle isRefresh, copies pageNo into
 * the shared filter and sends it. The response goes to bindDemands and the outcome to
 * showLoadResult. A non-empty picker result replaces the filter's tags and reloads as a refresh.
 */
package app.demand.list

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.industry.select.AppUtils
import com.fennovia.android.R
import com.fennovia.android.bean.DemandBean
import com.fennovia.android.bean.SelectDemandData
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import retrofit2.Call
import retrofit2.Response

/**
 * 我的跟进
 */
class FollowDemandFragment : BaseDemandListFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * The raw string from the picker, handed back to it on the next open.
     */
    var searchKeyword = ""

    /**
     * Reused across requests; page and searchtag are overwritten in place, so each call sends the
     * latest values.
     */
    private val demandFilter = SelectDemandData()

    override fun loadPage(isRefresh: Boolean) {
        // Runs before pageNo is read, so the page sent reflects whatever the base class does for
        // isRefresh.
        super.loadPage(isRefresh)
        demandFilter.page = pageNo
        val call = ApiConfig.demandApi.getFollowDemand(demandFilter)

        enqueueCall(call, object : ResultCallback<DemandBean>() {
            override fun onFinish(isSuccess: Boolean, error: Throwable?, networkIssue: Boolean) {
                showLoadResult(isSuccess, networkIssue)
            }

            override fun onSuccess(call: Call<DemandBean>?, response: Response<DemandBean>?, result: DemandBean?) {
                bindDemands(isRefresh, result)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == RESULT_OK) {
            searchKeyword = data?.getStringExtra("data") ?: ""
            // An empty or missing result leaves the current tags and list untouched.
            if (searchKeyword.isNotEmpty()) {
                // Cleared before parsing, so the new selection replaces the old tags instead of
                // adding to them.
                demandFilter.searchtag.clear()
                AppUtils.parseJsonArrayInto(searchKeyword, demandFilter.searchtag)
                // The spinner is turned on here because this reload does not come from a pull
                // gesture.
                swipeRefresh?.isRefreshing = true
                this.loadPage(true)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_demand_follow_goods, container, false)
        // DEFAULT_INDEX is 0, so the filter bar opens the goods-code picker.
        rootView.findViewById<View>(R.id.filter_layout).setOnClickListener(FollowDemandClickListener(DEFAULT_INDEX, this))
        this.initViews(rootView)

        val emptyPage = rootView.findViewById<EmptyDataPage>(R.id.empty_page)
        emptyView = emptyPage
        emptyPage.setTitle(R.string.demand_empty)
        emptyPage.setInfo(R.string.follow_goods_demend)
        val clickInfoListener = FollowDemandClickListener(1, this)
        // The empty page's optional action view becomes a link to search; if the page has none,
        // this step is skipped.
        emptyPage.clickInfoView?.run {
            visibility = View.VISIBLE
            setText(R.string.ddd_followers)
            setOnClickListener(clickInfoListener)
        }

        emptyPage.hideTopDivider()
        this.loadPage(true)
        return rootView
    }
}
