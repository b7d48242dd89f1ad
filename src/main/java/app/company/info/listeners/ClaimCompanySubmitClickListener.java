/*
 * Validates the claim form on click and submits the admin application only if every check passes.
 * The checks run in a fixed order and stop at the first failure with a toast: the isSubmitting
 * flag, the uploaded certificate path, company name, register code, detailed address, and legal
 * representative. After that it shows the commit spinner and enqueues userApi2.applyAdmin with
 * ClaimCompanySubmitCallback.
 */
package app.company.info.listeners;

import android.view.View;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanySubmitClickListener implements View.OnClickListener {
    public final ClaimCompanyActivity activity;

    @Override
    public final void onClick(View view) {
        ClaimCompanyActivity claimCompanyActivity = activity;
        // isSubmitting is set by ClaimCompanyAdminInfoCallback when the current user's id matches
        // the admin's; in that case the already_is_manager toast shows and no field is checked.
        if (claimCompanyActivity.isSubmitting) {
            CommonUtils.showToast(R.string.already_is_manager);
            return;
        }
        // photoPath is written by ClaimCompanyCertificateUploadCallback once the server accepts
        // the upload, so picking an image alone does not pass this check.
        if (CommonUtils.isBlank(claimCompanyActivity.photoPath)) {
            CommonUtils.showToast(R.string.upload_certificate_please);
            return;
        }
        String companyName = claimCompanyActivity.companyNameView.getText().toString();
        if (CommonUtils.isBlank(companyName)) {
            CommonUtils.showToast(R.string.input_company_hint);
            return;
        }
        String registerCode = claimCompanyActivity.registerCodeInput.getText().toString();
        if (CommonUtils.isBlank(registerCode)) {
            CommonUtils.showToast(R.string.certificate_register_code_hint);
            return;
        }
        String addressDetail = claimCompanyActivity.addressDetailInput.getText().toString();
        if (CommonUtils.isBlank(addressDetail)) {
            CommonUtils.showToast(R.string.address_detail_hint);
            return;
        }
        String legalRepresentative = claimCompanyActivity.legalRepresentativeInput.getText().toString();
        if (CommonUtils.isBlank(legalRepresentative)) {
            CommonUtils.showToast(R.string.legal_representative_hint);
            return;
        }
        claimCompanyActivity.loadingDialog.showSpinnerDialog(R.string.commit_now, true, false);
        // The first argument is the fixed string "1". The other values are sent as typed, without
        // trimming, unlike EditCompanySaveClickListener, which trims its inputs.
        claimCompanyActivity.enqueueCall(ApiConfig.userApi2.applyAdmin("1", claimCompanyActivity.photoPath, companyName,
                registerCode, addressDetail, legalRepresentative),
                new ClaimCompanySubmitCallback(claimCompanyActivity));
    }

    public ClaimCompanySubmitClickListener(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
