package app.company.detail

import app.api.ApiConfig
import com.fennovia.android.bean.EmployeesBean

/**
 * Removal goes to the server by userId; the local list changes only in RemoveEmployeeCallback once
 * the request succeeds.
 */
class RemoveEmployeeLambda(private val owner: EmployeeItemOwner, private val employee: EmployeesBean.Data) :
    () -> Unit {
    override fun invoke() {
        val activity = owner.outer.activity
        activity.enqueueCall(
            ApiConfig.userApi2.removePerson(employee.userId),
            RemoveEmployeeCallback(activity, employee)
        )
    }
}
