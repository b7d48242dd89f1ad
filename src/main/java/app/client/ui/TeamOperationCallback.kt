/*
 * Reports the result of a team add or remove request, where action "0" means add and "1" means
 * remove.
 */
package app.client.ui

import app.api.callback.ResultCallback
import app.chat.text.CommonUtils
import com.fennovia.android.R
import com.fennovia.android.bean.ProjectTeamBean
import com.fennovia.android.ui.company_vip.ProjectTeamListActivity
import dream.base.http.base2.HttpResult
import retrofit2.Call
import retrofit2.Response

internal class TeamOperationCallback(val activity: ProjectTeamListActivity, val action: String, val team: ProjectTeamBean.CompanyTeam) : ResultCallback<HttpResult>() {
    override fun onSuccess(call: Call<HttpResult>?, response: Response<HttpResult>?, result: HttpResult?) {
        // Only a removal changes local state: the member is taken out of companyTeamList and the
        // adapter is refreshed. An add only shows a toast, and any other action code does nothing.
        when (action) {
            "0" -> CommonUtils.showToast(R.string.added_successfully)
            "1" -> {
                CommonUtils.showToast(R.string.removed_successfully)
                activity.companyTeamList.remove(team)
                activity.companyAdapter?.notifyDataSetChanged()
            }
        }
    }
}
