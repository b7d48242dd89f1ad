/*
 * Rebuilds the activity's selectedUserIds from the companyteam members in the reply, then notifies
 * the employee adapter.
 */
package app.client.ui

import app.api.callback.ResultCallback
import com.fennovia.android.bean.ProjectTeamBean
import com.fennovia.android.ui.company_vip.VipCompanyEmployeeManagerActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

class TeamCallback(
        private val activity: VipCompanyEmployeeManagerActivity)
    : ResultCallback<HttpResult>() {

    override fun onSuccess(
            call: Call<HttpResult>?,
            response: Response<HttpResult>?, result: HttpResult?) {

        val datas = (result as ProjectTeamBean?)?.datas
        val users = datas?.companyteam
        // Cleared before the null check, so a reply without team data leaves no user selected.
        activity.selectedUserIds.clear()
        if (users != null) {
            for (one in users) {
                // Members whose usrid is null are skipped; the rest of the loop still runs.
                activity.selectedUserIds.add(one.usrid ?: continue)
            }
        }

        activity.adapter.notifyDataSetChanged()
    }
}
