/*
 * On each click, opens CompanyHomeActivity with the activity's companyCode, which is read at click
 * time, through PushHelper.startActivityWithString.
 */
package app.trade.country

import android.view.View
import c.m.d.y7.PushHelper
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.goods6.ExhibitorsHomeActivity

class ExhibitorsHomeCompanyClickListener(private val activity: ExhibitorsHomeActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        PushHelper.startActivityWithString(activity, CompanyHomeActivity::class.java,
                activity.companyCode)
    }
}
