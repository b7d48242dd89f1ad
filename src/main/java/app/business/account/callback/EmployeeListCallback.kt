/*
 * Replaces the activity's employee list with the server's list and refreshes its adapter. It shows
 * the empty page when the list is empty. In onFinish it stops pull-to-refresh and sets the
 * network-check layout from the networkIssue flag.
 */
package app.business.account.callback

import android.view.View
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.business_account.ConsumptionRightsActivity
import dream.base.http.base2.HttpResult
import app.api.callback.ResultCallback
import retrofit2.Call
import retrofit2.Response

/**
 * 获取员工列表回调类
 */
internal class EmployeeListCallback(private val activity: ConsumptionRightsActivity) :
    ResultCallback<HttpResult>() {
    override fun onSuccess(
        call: Call<HttpResult?>,
        response: Response<HttpResult?>,
        result: HttpResult?
    ) {
        val bean = result as EmployeesBean?
        val data = bean?.data
        // A null data list keeps the rows already shown and leaves the empty page unchanged.
        if (data != null) {
            // The list object is emptied and refilled in place rather than replaced, and
            // notifyDataSetChanged then runs after the new contents are in.
            activity.employees.clear()
            activity.employees.addAll(data)
            activity.adapter.notifyDataSetChanged()
            // An empty array from the server, e.g. data = [], gives size 0 and shows the empty
            // page; any row hides it.
            activity.emptyDataPage2.visibility =
                if (activity.employees.size == 0) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onFinish(
        isSuccess: Boolean,
        throwable: Throwable?,
        networkIssue: Boolean
    ) {
        activity.refreshLayout.isRefreshing = false
        // The network check layout is visible only when networkIssue is true, whatever isSuccess is.
        activity.checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }
}
