/*
 * Starts removing one company from the activity's target-market task, using the activity's market
 * code and the task's eid. DeleteTaskCallback handles the reply.
 */
package app.client.ui

import app.api.ApiConfig
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.RemoveCompanyByTaskParam
import com.fennovia.android.bean.TaskNoBean
import com.fennovia.android.ui.company_vip.VipTargetMarketTaskCompanyActivity

class DeleteTaskAction(val activity: VipTargetMarketTaskCompanyActivity, val taskData: TaskNoBean.Data) : Function0<Unit> {
    override fun invoke() {
        val eid = taskData.eid
        // A null or blank eid cannot name a row to remove, so the user sees the failure toast and
        // no spinner or request starts.
        if (eid == null || eid.isBlank()) {
            CommonUtils.showToast(R.string.delete_fail)
            return
        }
        // The spinner is shown before the call is queued. DeleteTaskCallback.onFinish hides it
        // later.
        activity.waitDlgHelper.showSpinnerDialog(R.string.deleting, true, false)
        activity.enqueueCall(ApiConfig.tradeApi.removeCompanyByTask(RemoveCompanyByTaskParam(activity.marketCode, eid)), DeleteTaskCallback(this))
    }
}
