/*
 * Loads the employee list into VipCompanyEmployeeManagerActivity. onSuccess replaces
 * activity.employees and notifies the adapter. onFinish stops the refresh indicator and sets the
 * check-network layout from networkIssue.
 */
package app.client.ui

import android.view.View
import app.api.callback.ResultCallback
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.company_vip.VipCompanyEmployeeManagerActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class EmployeesCallback(
        private val activity: VipCompanyEmployeeManagerActivity)
    : ResultCallback<HttpResult>() {
    /**
     * The check-network layout is visible only when networkIssue is true.
     */
    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
        activity.checkNetworkLayout.visibility = if (!networkIssue) View.INVISIBLE else View.VISIBLE
    }

    override fun onSuccess(
            call: Call<HttpResult>?,
            response: Response<HttpResult>?, result: HttpResult?) {

        // A null result or null data returns here. The previous list and the empty page are then
        // left as they were.
        val data = (result as EmployeesBean?)?.data ?: return
        activity.employees.clear()
        activity.employees.addAll(data)
        activity.adapter.notifyDataSetChanged()

        // The empty page shows only after a successful load that returns zero employees.
        activity.emptyDataPage2.visibility =
                if (activity.employees.size == 0) View.VISIBLE else View.INVISIBLE
    }
}
