/*
 * Routes a click on the Me page's company certification entry by the cached user's status. Without
 * cached user data nothing happens. A non-employee gets a confirm dialog leading to certification
 * info, a super account has its fund account checked, and everyone else loads the company admin
 * info.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.R;
import com.fennovia.android.bean.CompanyCodeParam;
import com.fennovia.android.bean.UserData;

import app.api.ApiConfig;
import app.session.AccountManager;

import dream.base.ui.DreamApp;

import c.m.d.y7.PushHelper;

public final class CompanyCertifyClickListener implements View.OnClickListener {

    public final MeFragment page;

    public CompanyCertifyClickListener(MeFragment page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        UserData userData = AccountManager.instance.userData;
        if (userData == null) {
            return;
        }
        // The employee test comes first, so the super account flag is ignored for users who are
        // not employees.
        if (!userData.isRealEmployee()) {
            String title = DreamApp.getLocalizedString(R.string.not_certification);
            String info = DreamApp.getLocalizedString(R.string.to_certificate);
            PushHelper.showConfirmDialog(page.context, title, info, null, new CertificationDescCallback(page));

        } else if ("1".equals(userData.getSuperAccount())) {
            String code = userData.getCompanyCode();
            page.enqueueCall(ApiConfig.companyApi.checkFundAccount(new CompanyCodeParam(code)),
                    new CheckAccountCallback(page, code));

        } else {
            String code = userData.getCompanyCode();
            page.enqueueCall(ApiConfig.userApi2.getAdmin(code), new AdminInfoCallback(page));
        }
    }
}
