/*
 * Handles the server's reply to the certificate upload that ClaimCompanyImageUploadCallback
 * starts. On success it stores two values on the activity: photoPath, the URL the server returns
 * and the value that is later submitted, and photoUrl, the local URI used for preview. It then
 * shows the image and refreshes the apply button. onFinish closes the spinner that was opened
 * before the upload.
 */
package app.company.info.listeners;

import android.net.Uri;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.chat.text.FileUtils;
import app.ui.helper.UiHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.UploadData;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import dream.base.http.base2.HttpResult;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;

public class ClaimCompanyCertificateUploadCallback extends ResultCallback {
    public final File file;
    public final ClaimCompanyActivity activity;

    public final Uri uri;

    public ClaimCompanyCertificateUploadCallback(ClaimCompanyActivity activity,
                                                 Uri uri,
                                                 File file) {
        super();
        this.activity = activity;
        this.uri = uri;
        this.file = file;
    }

    /**
     * The success flag is ignored, so the spinner closes the same way for every outcome onFinish
     * reports.
     */
    @Override
    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
        this.activity.loadingDialog.dismissSpinnerDialog();
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult httpResult) {
        UploadData uploadData = (UploadData) httpResult;
        ClaimCompanyActivity claimCompanyActivity = this.activity;
        // photoPath must be set before updateApplyButtonState runs, and
        // ClaimCompanySubmitClickListener refuses to submit while it is blank.
        claimCompanyActivity.photoPath = uploadData.getUrl();
        this.activity.photoUrl = this.uri.toString();
        // Logs the size of the uploaded file under the activity's TAG.
        CommonUtils.logDebug(ClaimCompanyActivity.TAG, UiHelper.newBuilderFrom("clipFile size = ").append(FileUtils.getTotalSize(this.file)).toString());
        ((SimpleDraweeView) this.activity.findViewById(R.id.certificate_photo)).setImageURI(this.uri);
        this.activity.updateApplyButtonState();
    }
}
