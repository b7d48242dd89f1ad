/*
 * Fills CompanyEmployeeActivity's employee list from a list response. On success it replaces the
 * list, updates the count text and adapter, and toggles the empty page. On finish it stops the
 * refresh spinner and shows the network-check layout only for network failures.
 */
package app.company.detail

import android.view.View
import app.api.callback.ResultCallback
import com.fennovia.android.R
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.company_home.CompanyEmployeeActivity
import dream.base.http.base2.HttpResult
import dream.base.ui.DreamApp
import retrofit2.Call
import retrofit2.Response

class EmployeeListCallback(private val activity: CompanyEmployeeActivity) : ResultCallback<HttpResult>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.refreshLayout.isRefreshing = false
        // INVISIBLE rather than GONE keeps the layout's space, so hiding it does not shift the
        // page.
        activity.checkNetworkLayout.visibility = if (networkIssue) View.VISIBLE else View.INVISIBLE
    }

    override fun onNeedLogin(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
        super.onNeedLogin(call, response, result)
        // The base login handling runs first, then the login layout is shown over the page.
        activity.loginLayout.visibility = View.VISIBLE
    }

    override fun onSuccess(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
        val employeesBean = result as EmployeesBean?
        val data = employeesBean?.data
        // Null data leaves the old list as it was. An empty list clears it, shows a count of 0 and
        // reveals the empty page.
        if (data != null) {
            activity.employees.clear()
            activity.employees.addAll(data)
            activity.employeeCountView.text =
                DreamApp.getFormattedString(R.string.employee_count, activity.employees.size)
            activity.adapter.notifyDataSetChanged()
            activity.emptyDataPage.visibility =
                if (activity.employees.size != 0) View.INVISIBLE else View.VISIBLE
        }
    }
}
