/*
 * Opens a company info screen on click: the editable EditCompanyInfoActivity for a super account,
 * the read-only CompanyInfoActivity otherwise.
 */
package app.company.detail

import android.content.Intent
import android.view.View
import app.session.AccountManager
import com.fennovia.android.ui.company_home.CompanyHomeActivity
import com.fennovia.android.ui.company_info.CompanyInfoActivity
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity

/**
 * 如果是超级账号,可以编辑公司信息;否则是查看.
 */
class CompanyInfoClickListener(private val activity: CompanyHomeActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val accountManager = AccountManager.instance
        val userName = accountManager.userData?.superAccount
        // Only the exact string "1" counts as super; a null user, a missing flag or any other
        // value opens the view-only screen.
        if (userName == "1") {
            activity.startActivity(Intent(activity, EditCompanyInfoActivity::class.java))
        } else {
            activity.startActivity(Intent(activity, CompanyInfoActivity::class.java))
        }
    }
}
