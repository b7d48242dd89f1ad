/*
 * Callback for userUpdate, the profile half of the paired save. It sets mModified and finishes the
 * activity only when SaveAllInfoCallback has already set mSubmitted.
 */
package app.certification;

import com.fennovia.android.R;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class SaveInfoCallback extends ResultCallback<HttpResult> {

    public final MyInfoActivity activity;

    @Override
    public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
        // On failure only the spinner is hidden. mModified stays false, so the contacts callback
        // will not finish either.
        if (!success) {
            activity.mLoadingDialog.dismissSpinnerDialog();
        }
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        MyInfoActivity activity = this.activity;
        activity.mModified = true;
        activity.mAuthenticated = true;
        // Example: if contacts answers first, mSubmitted is already true here and this call closes
        // the screen. If this answers first, it only sets mModified and waits.
        if (activity.mSubmitted) {
            activity.mLoadingDialog.dismissSpinnerDialog();
            CommonUtils.showToast(R.string.save_success);
            activity.finishAndCancelCertify();
        }
    }

    public SaveInfoCallback(MyInfoActivity activity) {
        this.activity = activity;
    }
}
