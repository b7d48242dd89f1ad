/*
 * When invoked, sends the remove request for one employee by userId. It hands the same entry to
 * RemoveEmployeeCallback so the list can drop it on success.
 */
package app.company.detail

import app.api.ApiConfig
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.company_home.CompanyEmployeeActivity

class RemoveEmployeeLambda(private val activity: CompanyEmployeeActivity, private val employee: EmployeesBean.Data) :
    () -> Unit {
    override fun invoke() {
        activity.enqueueCall(
            ApiConfig.userApi2.removePerson(employee.userId),
            RemoveEmployeeCallback(activity, employee)
        )
    }
}
