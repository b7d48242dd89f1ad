/*
 * Shows a paged list of demands filtered by a keyword and by two dropdown choices. Each choice
 * sets a filter string, recolours its label and reloads from the first page. loadPage builds one
 * request from the current keyword, both filters and pageNo, with a page size of 10, and passes
 * the result on for binding. The hosting activity must set keyword before the first loadPage,
 * because the request reads it as it is at that moment.
 */
package com.fennovia.android.ui.demand.goods6_demand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.ApiConfig
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.demand.list.BaseDemandListFragment
import app.demand.popup.TypeSelectPopup
import com.fennovia.android.R
import com.fennovia.android.bean.DemandBean
import com.fennovia.android.bean.Goods6DemandParam
import com.fennovia.android.ui.widget.show_page_state.EmptyDataPage
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class Goods6DemandFragment : BaseDemandListFragment() {

    var keyword = ""
    /**
     * An empty string means no filter; otherwise it holds "1" or "2", set from the chosen popup
     * position.
     */
    var typeFilter = ""
    var directionFilter = ""

    public override fun loadPage(refresh: Boolean) {
        super.loadPage(refresh)

        // Arguments go in this order: keyword, typeFilter, directionFilter, page number, then a
        // fixed page size of 10.
        val param = Goods6DemandParam(keyword, typeFilter, directionFilter, pageNo, 10)

        enqueueCall(ApiConfig.demandApi.getHsDemand(param), object : ResultCallback<HttpResult>() {
            override fun onFinish(success: Boolean, e: Throwable?, networkIssue: Boolean) =
                showLoadResult(success, networkIssue)

            override fun onSuccess(call: Call<HttpResult>, response: Response<HttpResult>, result: HttpResult?) {
                // The body is cast to DemandBean, so a null or different result type throws here
                // instead of binding.
                bindDemands(refresh, result as DemandBean)
            }
        })
    }

    /**
     * Both popups are assigned in onCreateView, and their own lambdas use them to dismiss, so they
     * must not be touched before the view is created.
     */
    lateinit var demandTypeWindow: TypeSelectPopup
    lateinit var demandSourceWindow: TypeSelectPopup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_goods6_demand, container, false)

        val type1View = root.findViewById<TextView>(R.id.type1)
        val names1 = CommonUtils.asList(arrayOf(
            DreamApp.getLocalizedString(R.string.all_demand_direction),
            DreamApp.getLocalizedString(R.string.buy),
            DreamApp.getLocalizedString(R.string.sell)))
        demandTypeWindow = TypeSelectPopup(context, names1) { position: Int, name: String ->
            type1View.text = name
            // Position 0, the "all" entry, restores grey text and any other entry turns it blue;
            // for example, picking position 2 makes the text blue and sets typeFilter to "2".
            type1View.setTextColor(if (position != 0) 0xFF0084FF.toInt() else 0xFF333333.toInt())
            typeFilter = when (position) {
                1 -> "1"
                2 -> "2"
                else -> ""
            }
            // The reload starts from the first page so results under the old filter are not mixed
            // with the new ones, and the spinner is shown because no swipe started it.
            loadPage(true)
            swipeRefresh?.isRefreshing = true
            demandTypeWindow.dismiss()
        }
        root.findViewById<View>(R.id.type1_layout).setOnClickListener {
            // Drops the popup just below the tapped layout, offset one pixel down.
            demandTypeWindow.showAsDropDown(it, 0, 1)
        }

        val type2View = root.findViewById<TextView>(R.id.type2)

        val names2 = CommonUtils.asList(arrayOf(
            DreamApp.getLocalizedString(R.string.all_demand_type),
            DreamApp.getLocalizedString(R.string.company_demand),
            DreamApp.getLocalizedString(R.string.circledin_demand)))
        demandSourceWindow = TypeSelectPopup(context, names2) { position: Int, name: String ->
            type2View.text = name
            type2View.setTextColor(if (position != 0) 0xFF0084FF.toInt() else 0xFF333333.toInt())
            directionFilter = when (position) {
                1 -> "1"
                2 -> "2"
                else -> ""
            }
            loadPage(true)
            swipeRefresh?.isRefreshing = true
            demandSourceWindow.dismiss()
        }
        root.findViewById<View>(R.id.type2_layout).setOnClickListener {
            demandSourceWindow.showAsDropDown(it, 0, 1)
        }

        initViews(root)

        val emptyView = root.findViewById<EmptyDataPage>(R.id.empty_page)
        // Stored on the base-class field so the shared list logic can show it when nothing is
        // loaded.
        this.emptyView = emptyView
        emptyView.setTitle(R.string.demand_empty)
        emptyView.hideTopDivider()

        return root
    }
}
