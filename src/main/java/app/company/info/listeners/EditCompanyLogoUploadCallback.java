/*
 * Picker callback that shows the upload spinner, uploads the original srcFile as a multipart form
 * part named file, and gives selectedUri to EditCompanyLogoUploadCallback2, which handles the
 * upload's result.
 */
package app.company.info.listeners;

import android.net.Uri;

import app.chat.text.CommonUtils;
import app.chat.text.ImagePickerHost;
import app.industry.select.AppUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

import java.io.File;

public final class EditCompanyLogoUploadCallback implements ImagePickerHost.Callback {
    public final EditCompanyInfoActivity activity;

    @Override
    public final void onPicked(boolean compressed, File file, Uri uri, File srcFile, Uri selectedUri) {
        EditCompanyInfoActivity editCompanyInfoActivity = activity;
        editCompanyInfoActivity.loadingDialog.showSpinnerDialog(R.string.upload_image_now, true, false);
        editCompanyInfoActivity.enqueueCall(AppUtils.uploadFile(CommonUtils.createFormPart("file", srcFile)),
                new EditCompanyLogoUploadCallback2(editCompanyInfoActivity, selectedUri));
    }

    public EditCompanyLogoUploadCallback(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
