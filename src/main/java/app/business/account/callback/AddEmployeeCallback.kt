/*
 * Grants one employee the right on success by setting the row's data to "1" and showing its remove
 * button instead of its add button, then shows a toast; onFinish closes the activity's wait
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

internal class AddEmployeeCallback(
    private val activity: ConsumptionRightsActivity,
    private val employeeData: EmployeesBean.Data,
    private val holder: ConsumptionRightsActivity.EmployeeViewHolder
) : ResultCallback<HttpResult>() {
    override fun onSuccess(
        call: Call<HttpResult?>,
        response: Response<HttpResult?>,
        result: HttpResult?
    ) {
        // RemoveEmployeeCallback sets "0" and swaps the buttons back, so together the two keep
        // each row's data and buttons matching.
        employeeData.auth = "1"
        holder.remove.visibility = View.VISIBLE
        holder.add.visibility = View.GONE
        CommonUtils.showToast(R.string.added_successfully)
    }

    override fun onFinish(isSuccess: Boolean, throwable: Throwable?, networkIssue: Boolean) {
        // This runs in onFinish and not in onSuccess, so the dialog also closes when the request
        // fails.
        activity.waitDlgHelper.dismissSpinnerDialog()
    }
}
