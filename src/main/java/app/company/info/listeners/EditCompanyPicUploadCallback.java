/*
 * Handles a logo upload result on the edit company screen. On success it stores the returned URL
 * as the base info's pic and loads the local image into the logo view.
 */
package app.company.info.listeners;

import android.net.Uri;

import com.fennovia.android.bean.UploadData;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import retrofit2.Call;
import retrofit2.Response;

public class EditCompanyPicUploadCallback extends ResultCallback<UploadData> {
	public final EditCompanyInfoActivity activity;
	public final Uri imageUri;

	public EditCompanyPicUploadCallback(EditCompanyInfoActivity activity, Uri imageUri) {
		this.activity = activity;
		this.imageUri = imageUri;
	}

	@Override
	public void onFinish(boolean isSuccess, Throwable throwable, boolean networkIssue) {
		// Dismisses the spinner whatever the result, so it does not stay up after a failed upload.
		activity.loadingDialog.dismissSpinnerDialog();
	}

	@Override
	public void onSuccess(Call<UploadData> call, Response<UploadData> response, UploadData result) {
		// Base info can be null before its request returns; the URL is then dropped while the
		// preview still updates.
		if (activity.companyBaseInfo != null) {
			activity.companyBaseInfo.setPic(result.getUrl());
		}
		// The Uri is passed as a string because CommonUtils.setImage takes one.
		CommonUtils.setImage(imageUri.toString(), activity.companyIconImage);
	}
}
