/*
 * A no-argument function object bound to one employee row: invoking it shows a spinner on the
 * holder's activity and requests transferAdmin for that employee's userId, with TransferCallback
 * dismissing the spinner once the call finishes.
 */
package app.business.account.callback

import com.fennovia.android.R
import com.fennovia.android.bean.EmployeesBean
import com.fennovia.android.bean.UserParam
import com.fennovia.android.ui.business_account.SelectTransferorActivity
import app.api.ApiConfig

class TransferorSelectAction(private val holder: SelectTransferorActivity.TransferorViewHolder,
                             private val employeeData: EmployeesBean.Data) : () -> Unit {
    override fun invoke() {
        with(holder.activity) {
            waitDlgHelper.showSpinnerDialog(R.string.request_data, true, false)
            enqueueCall(ApiConfig.companyApi.transferAdmin(
                UserParam(employeeData.userId)), TransferCallback(this))
        }
    }
}
