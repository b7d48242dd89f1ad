/*
 * Loads the country menus into the activity's list and shows their names in the text-flow view,
 * with an "all" entry placed first.
 */
package app.salesman

import app.api.callback.ResultCallback
import com.fennovia.android.R
import com.fennovia.android.bean.CountryMenuBean
import com.fennovia.android.ui.salesman.GlobalSalesmanActivity
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class CountryMenuCallback(private val activity: GlobalSalesmanActivity) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        val salesmanActivity = activity
        val stateBean = result as CountryMenuBean?
        val countryMenus = salesmanActivity.countryMenus
        // The list is replaced rather than appended, so reloading never duplicates menus. A null
        // result or null datas leaves it empty.
        countryMenus.clear()
        countryMenus.addAll(stateBean?.datas.orEmpty())
        if (countryMenus.isEmpty()) {
            GlobalSalesmanActivity.getTxtFlowView(salesmanActivity).setInfoList(listOf())
        } else {
            // Example: menus A and B give [all, A, B], so menu i sits at position i+1. A null name
            // shows as empty text.
            val infoList = mutableListOf(DreamApp.getStr(R.string.all))
            infoList.addAll(salesmanActivity.countryMenus.map { it.name ?: "" })
            GlobalSalesmanActivity.getTxtFlowView(salesmanActivity).setInfoList(infoList)
        }
    }
}
