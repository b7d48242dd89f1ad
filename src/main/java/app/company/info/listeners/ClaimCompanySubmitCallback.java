/*
 * Handles the reply to the admin claim that ClaimCompanySubmitClickListener sends. onFinish closes
 * the commit spinner and ignores the success flag. onSuccess shows the commit_ok toast and
 * finishes the activity, which closes the claim screen.
 */
package app.company.info.listeners;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class ClaimCompanySubmitCallback extends ResultCallback<HttpResult> {
    public final ClaimCompanyActivity activity;

    public ClaimCompanySubmitCallback(ClaimCompanyActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
        this.activity.loadingDialog.dismissSpinnerDialog();
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult baseHttpResult) {
        CommonUtils.showToast(R.string.commit_ok);
        this.activity.finish();
    }
}
