/*
 * Sends a remove request (operation "1") for one team member under the activity's company code and
 * goods6Code. TeamOperationCallback handles the reply and drops that member locally on success.
 */
package app.client.ui

import app.api.ApiConfig
import com.fennovia.android.bean.OperateCompanyTeamParam
import com.fennovia.android.bean.ProjectTeamBean
import com.fennovia.android.ui.company_vip.ProjectTeamListActivity

class RemoveTeamMemberAction(private val outer: ProjectTeamListActivity, private val team: ProjectTeamBean.CompanyTeam) : () -> Unit {
    override operator fun invoke() {
        val activity = outer
        val team = team
        val companyCode = activity.companyCode
        val code = activity.goods6Code
        // Without a usrid the action returns early and no request is sent.
        activity.enqueueCall(ApiConfig.tradeApi.operateCompanyTeam(OperateCompanyTeamParam(companyCode, code, "1", team.usrid
                ?: return)), TeamOperationCallback(activity, "1", team))
    }
}
