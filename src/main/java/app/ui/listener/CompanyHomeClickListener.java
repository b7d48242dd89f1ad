/*
 * On click, opens CompanyHomeActivity and passes the company code of the UserData given at
 * construction.
 */
package app.ui.listener;

import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;

public final class CompanyHomeClickListener implements View.OnClickListener {
    public final UserInfoFragment host;
    public final UserData userData;

    public CompanyHomeClickListener(UserInfoFragment host, UserData userData) {
        this.host = host;
        this.userData = userData;
    }

    @Override
    public final void onClick(View view) {
        // The code is read when the click happens, so changes made to the same UserData object
        // after construction are seen.
        PushHelper.startActivityWithString(host.context, CompanyHomeActivity.class, userData.getCompanyCode());
    }
}
