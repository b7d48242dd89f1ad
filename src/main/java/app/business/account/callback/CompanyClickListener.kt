/*
 * Opens the company home screen for the order's company code when the attached view is clicked,
 * handing that code to PushHelper to start CompanyHomeActivity.
 */
package app.business.account.callback

import android.view.View

import c.m.d.y7.PushHelper

import com.fennovia.android.bean.GetOrderInfoBean
import com.fennovia.android.ui.business_account.CostDetailActivity
import com.fennovia.android.ui.company_home.CompanyHomeActivity

class CompanyClickListener(private val activity: CostDetailActivity, private val data: GetOrderInfoBean.Data) : View.OnClickListener {

    override fun onClick(v: View) {
        val companyCode = data.datainfo?.companycode
        // A missing company code or missing datainfo makes the click do nothing.
        if (companyCode != null)
            PushHelper.startActivityWithString(activity, CompanyHomeActivity::class.java, companyCode)
    }
}
