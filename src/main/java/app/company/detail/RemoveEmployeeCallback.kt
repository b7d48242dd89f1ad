/*
 * After a successful remove-employee request, shows a success toast, drops that employee from the
 * activity's list and refreshes the adapter.
 */
package app.company.detail

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.company_home.CompanyEmployeeActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class RemoveEmployeeCallback(
    private val activity: CompanyEmployeeActivity, private val employeeData: EmployeesBean.Data,
) : ResultCallback<HttpResult>() {

    override fun onSuccess(call: Call<HttpResult?>?, response: Response<HttpResult?>?, result: HttpResult?) {
        CommonUtils.showToast(R.string.remove_employee_success)
        // remove deletes the first entry equal to employeeData; if none matches, the list is
        // unchanged.
        activity.employees.remove(employeeData)
        activity.adapter.notifyDataSetChanged()
    }
}
