/*
 * Opens the current user's company home page, reading the company code from AccountManager's
 * cached user data at click time. A missing user or a blank code shows a toast instead and sends
 * the user to MyInfoActivity to fill in their company.
 */
package app.certification;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.chat.text.CommonUtils;
import c.m.d.y7.PushHelper;
import app.session.AccountManager;

public final class CompanyHomeClickListener implements View.OnClickListener {
    public final MeFragment owner;

    @Override
    public final void onClick(View view) {
        MeFragment self = owner;
        // Read on every click, so a code saved after the listener was created is picked up.
        UserData userData = AccountManager.instance.userData;
        // 未填或code为空，提示去补写，否则正常进入
        if (userData == null || CommonUtils.isBlank(userData.getCompanyCode())) {
            CommonUtils.showToast(R.string.please_write_self_company);
            self.startActivity(new Intent(self.context, MyInfoActivity.class));
        } else {
            // Reached only with a non-blank code, which goes to CompanyHomeActivity as its string
            // extra.
            String code = userData.getCompanyCode();
            PushHelper.startActivityWithString(self.context, CompanyHomeActivity.class, code);
        }
    }

    public CompanyHomeClickListener(MeFragment owner) {
        this.owner = owner;
    }
}
