/*
 * Click handler that opens the employee manager screen, passing the activity's companyCode and
 * goods6Code as they are at click time, not at construction.
 */
package app.client.ui

import android.view.View
import c.m.d.y7.PushHelper
import com.fennovia.android.ui.company_vip.ProjectTeamListActivity
import com.fennovia.android.ui.company_vip.VipCompanyEmployeeManagerActivity

internal class EmployeeManagerClickListener(private val activity: ProjectTeamListActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        PushHelper.startActivityWithParams(activity, VipCompanyEmployeeManagerActivity::class.java, activity.companyCode, activity.goods6Code)
    }
}
