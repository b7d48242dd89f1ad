/*
 * Handles the reply to an add or remove request for one employee. On success it swaps that row's
 * add and remove buttons, updates the activity's selectedUserIds and shows a toast, then posts a
 * MarkerFive event on the default EventBus. onFinish dismisses the spinner dialog whatever its
 * arguments are.
 */
package app.client.ui

import android.view.View
import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import app.common.model.MarkerFive
import com.fennovia.android.R
import com.fennovia.android.ui.company_vip.VipCompanyEmployeeManagerActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class AddRemoveCallback(
        private val activity: VipCompanyEmployeeManagerActivity,
        private val action: String,
        private val holder: VipCompanyEmployeeManagerActivity.EmployeeViewHolder,
        private val userId: String)
    : ResultCallback<HttpResult>() {

    override fun onFinish(success: Boolean, error: Throwable?, networkIssue: Boolean) {
        activity.waitDlgHelper.dismissSpinnerDialog()
    }

    override fun onSuccess(
            call: Call<HttpResult>?,
            response: Response<HttpResult>?, result: HttpResult?) {

        // 0 添加,1 取消
        if (action == "0") {
            holder.removeButton.visibility = View.VISIBLE
            holder.addButton.visibility = View.GONE

            // selectedUserIds is the same collection that TeamCallback clears and refills. This
            // keeps it in step with the buttons until the next team load.
            activity.selectedUserIds.add(userId)
            CommonUtils.showToast(R.string.added_successfully)
        } else if (action == "1") {
            holder.removeButton.visibility = View.GONE
            holder.addButton.visibility = View.VISIBLE

            activity.selectedUserIds.remove(userId)
            CommonUtils.showToast(R.string.removed_successfully)
        }

        // Posted for any action value, even one other than "0" or "1" where no button or set
        // changed.
        org.greenrobot.eventbus.EventBus.getDefault().post(MarkerFive())
    }
}
