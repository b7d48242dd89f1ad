/*
 * Opens ImageActivity on click to show the certificate image at full size.
 */
package app.company.info.listeners;

import android.content.Intent;
import android.view.View;

import app.chat.text.CommonUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.common.ImageActivity;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyCertificatePreviewListener implements View.OnClickListener {
    public final ClaimCompanyActivity activity;

    @Override
    public final void onClick(View view) {
        ClaimCompanyActivity claimCompanyActivity = activity;
        // Before any upload, photoUrl is blank, so the img_def_certificate_big drawable is passed
        // through the res_id extra. Once ClaimCompanyCertificateUploadCallback sets photoUrl to
        // the picked image's URI, ImageActivity.start shows that image instead.
        if (CommonUtils.isBlank(claimCompanyActivity.photoUrl)) {
            Intent intent = new Intent(claimCompanyActivity, ImageActivity.class);
            intent.putExtra("res_id", R.drawable.img_def_certificate_big);
            claimCompanyActivity.startActivity(intent);
            return;
        }
        ImageActivity.start(claimCompanyActivity, claimCompanyActivity.photoUrl);
    }

    public ClaimCompanyCertificatePreviewListener(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
