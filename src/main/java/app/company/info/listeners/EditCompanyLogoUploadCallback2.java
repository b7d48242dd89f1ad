/*
 * Handles an image upload result on the edit company screen. On success it records the returned
 * URL as the base info's background URL and shows the local image in the background view.
 */
package app.company.info.listeners;

import android.net.Uri;

import com.fennovia.android.bean.UploadData;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

import app.api.callback.ResultCallback;

import retrofit2.Call;
import retrofit2.Response;

public class EditCompanyLogoUploadCallback2 extends ResultCallback<UploadData> {
	public final EditCompanyInfoActivity activity;
	public final Uri imageUri;

	public EditCompanyLogoUploadCallback2(EditCompanyInfoActivity activity, Uri imageUri) {
		this.activity = activity;
		this.imageUri = imageUri;
	}

	@Override
	public void onFinish(boolean isSuccess, Throwable throwable, boolean networkIssue) {
		// The spinner is dismissed here for every outcome, not only in onSuccess.
		activity.loadingDialog.dismissSpinnerDialog();
	}

	@Override
	public void onSuccess(Call<UploadData> call, Response<UploadData> response, UploadData result) {
		// If base info has not arrived yet, only the preview changes and the uploaded URL is not
		// kept.
		if (activity.companyBaseInfo != null) {
			activity.companyBaseInfo.setBackUrl(result.getUrl());
		}
		// The preview uses the local Uri, so no download of the uploaded file is needed.
		activity.bgCompanyImage.setImageURI(imageUri);
	}
}
