/*
 * Drives the contact-company flow from the helper's activity. With no user data the user is sent
 * to login; otherwise a confirmation dialog opens. Its apply button sends the contact request with
 * the page's company code, and ContactCompanyCallback handles the reply.
 */
package app.company.detail

import android.view.View
import app.api.ApiConfig
import app.session.AccountManager
import com.fennovia.android.R
import com.fennovia.android.bean.CompanyCodeParam
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.login.LoginActivity

/**
 * 点联系公司: 未登录时先去登录, 否则弹出确认框, 确认后申请联系.
 */
class ContactClickListener(
    private val helper: CompanyHomeActivity.CompanyInfoHelper
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        val accountManager = AccountManager.instance
        if (accountManager.userData == null) {
            LoginActivity.start(helper.activity)
        } else {
            ContactCompanyDialog(helper.activity).run {
                // show() runs first so the dialog has its content before the buttons are looked up
                // by id.
                show()
                findViewById<View>(R.id.cancel_button).setOnClickListener { dismiss() }
                findViewById<View>(R.id.apply_button).setOnClickListener {
                    dismiss()
                    val activity = helper.activity
                    // The spinner opened here is closed by ContactCompanyCallback.onFinish, on
                    // success or failure.
                    activity.dlgHelper.showSpinnerDialog(R.string.request_data, true, false)
                    activity.enqueueCall(
                        ApiConfig.tradeApi.applyContactCompany(CompanyCodeParam(activity.companyCode)),
                        ContactCompanyCallback(activity)
                    )
                }
            }
        }
    }
}
