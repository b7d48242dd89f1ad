/*
 * Opens the company home screen for the company given at construction, passing its company code as
 * the string extra.
 */
package app.client.ui

import android.view.View
import c.m.d.y7.PushHelper
import com.fennovia.android.bean.VipClientInfoBean
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.company_vip.ClientInfoActivity

internal class CompanyHomeClickListener(private val activity: ClientInfoActivity, private val companyInfo: VipClientInfoBean.CompanyInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null company code makes the click do nothing.
        PushHelper.startActivityWithString(activity, CompanyHomeActivity::class.java, companyInfo.companycode ?: return)
    }
}
