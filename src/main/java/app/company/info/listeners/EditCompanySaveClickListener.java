/*
 * Saves the edited company details on click. It reads and trims the six editable inputs, shows the
 * save spinner, and enqueues tradeApi.updateCompanyInfo with EditCompanySaveCallback.
 */
package app.company.info.listeners;

import android.view.View;

import app.api.ApiConfig;
import app.ui.helper.UiHelper;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

public final class EditCompanySaveClickListener implements View.OnClickListener {
    public final EditCompanyInfoActivity activity;

    @Override
    public final void onClick(View view) {
        EditCompanyInfoActivity editCompanyInfoActivity = activity;
        // Without a loaded companyBaseInfo the click does nothing, because the request needs that
        // record's getOrgPic and getOrgBackUrl values.
        if (editCompanyInfoActivity.companyBaseInfo != null) {
            String webAddress = UiHelper.getTrimmedText(editCompanyInfoActivity.webAddressInput);
            String address = UiHelper.getTrimmedText(editCompanyInfoActivity.addressInput);
            String email = UiHelper.getTrimmedText(editCompanyInfoActivity.emailInput);
            String telephone = UiHelper.getTrimmedText(editCompanyInfoActivity.telephoneInput);
            String fax = UiHelper.getTrimmedText(editCompanyInfoActivity.faxInput);
            String introduction = UiHelper.getTrimmedText(editCompanyInfoActivity.introductionInput);
            editCompanyInfoActivity.loadingDialog.showSpinnerDialog(R.string.save_now, true, false);
            // The argument order differs from the reading order above: company code, telephone,
            // fax, email, country code, address, web address, introduction, then the two image
            // values. Keep it matched to updateCompanyInfo's parameters when adding a field. No
            // input is checked, so blank values are sent as they are.
            editCompanyInfoActivity.enqueueCall(ApiConfig.tradeApi.updateCompanyInfo(editCompanyInfoActivity.companyCode, telephone,
                    fax, email, editCompanyInfoActivity.countryCode, address, webAddress, introduction,
                    editCompanyInfoActivity.companyBaseInfo.getOrgPic(),
                    editCompanyInfoActivity.companyBaseInfo.getOrgBackUrl()),
                    new EditCompanySaveCallback(editCompanyInfoActivity));
        }
    }

    public EditCompanySaveClickListener(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
