/*
 * Removes an employee's right on success by setting the row's data to "0" and showing its add
 * button instead of its remove button, then shows a toast; onFinish closes the activity's wait
 * dialog.
 */
package app.business.account.callback

import android.view.View
import com.fennovia.android.R
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.ui.business_account.ConsumptionRightsActivity
import dream.base.http.base2.HttpResult
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import retrofit2.Call
import retrofit2.Response

internal class RemoveEmployeeCallback(
    private val activity: ConsumptionRightsActivity,
    private val employeeData: EmployeesBean.Data,
    private val holder: ConsumptionRightsActivity.EmployeeViewHolder
) : ResultCallback<HttpResult>() {
    override fun onSuccess(
        call: Call<HttpResult?>,
        response: Response<HttpResult?>,
        result: HttpResult?
    ) {
        // This is the inverse of AddEmployeeCallback, which sets "1", so a row toggles between the
        // two states.
        employeeData.auth = "0"
        holder.remove.visibility = View.GONE
        holder.add.visibility = View.VISIBLE
        CommonUtils.showToast(R.string.removed_successfully)
    }

    override fun onFinish(isSuccess: Boolean, throwable: Throwable?, networkIssue: Boolean) {
        // This runs in onFinish, so the dialog closes whether or not the removal worked.
        activity.waitDlgHelper.dismissSpinnerDialog()
    }
}
