/*
 * Picker callback for the claim screen that uploads the image the user picked. It shows the upload
 * spinner, sends srcFile as a multipart form part named file, and hands selectedUri and the same
 * file to ClaimCompanyCertificateUploadCallback.
 */
package app.company.info.listeners;

import android.net.Uri;

import app.chat.text.CommonUtils;
import app.chat.text.ImagePickerHost;
import app.industry.select.AppUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

import java.io.File;

public final class ClaimCompanyImageUploadCallback implements ImagePickerHost.Callback {
    public final ClaimCompanyActivity activity;

    @Override
    public final void onPicked(boolean compressed, File file, Uri uri, File srcFile, Uri selectedUri) {
        ClaimCompanyActivity claimCompanyActivity = activity;
        claimCompanyActivity.loadingDialog.showSpinnerDialog(R.string.upload_image_now, true, false);
        // The original srcFile is uploaded, not the file parameter, and selectedUri rather than
        // uri becomes the preview URI.
        claimCompanyActivity.enqueueCall(AppUtils.uploadFile(CommonUtils.createFormPart("file", srcFile)),
                new ClaimCompanyCertificateUploadCallback(claimCompanyActivity, selectedUri, srcFile));
    }

    public ClaimCompanyImageUploadCallback(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
