/*
 * Finishes a save of the edit company form. onFinish dismisses the spinner however the request
 * ends. Only onSuccess shows the save-success toast and closes the activity.
 */
package app.company.info.listeners;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class EditCompanySaveCallback extends ResultCallback<HttpResult> {
	public final EditCompanyInfoActivity activity;

	public EditCompanySaveCallback(EditCompanyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish(boolean isSuccess, Throwable throwable, boolean networkIssue) {
		activity.loadingDialog.dismissSpinnerDialog();
	}

	@Override
	public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
		CommonUtils.showToast(R.string.save_success);
		// Finishing after the toast returns the user to the previous screen once the save
		// succeeds.
		activity.finish();
	}
}
