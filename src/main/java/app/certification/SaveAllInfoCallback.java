/*
 * Callback for updateContacts, the second of two save requests started by SaveMyInfoClickListener.
 * Each of the paired callbacks sets its own flag on MyInfoActivity and finishes only if the other
 * flag is already set. Whichever success arrives last therefore dismisses the spinner and closes
 * the screen.
 */
package app.certification;

import com.fennovia.android.R;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class SaveAllInfoCallback extends ResultCallback<HttpResult> {

    public final MyInfoActivity activity;

    @Override
    public void onFinish(boolean success, Throwable throwable, boolean networkIssue) {
        // A failure hides the spinner at once. mSubmitted then stays false, so a later success of
        // the profile request will not finish the activity.
        if (!success) {
            activity.mLoadingDialog.dismissSpinnerDialog();
        }
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        MyInfoActivity activity = this.activity;
        // mSubmitted marks this half done; mModified, set by SaveInfoCallback, tells whether the
        // profile half already finished.
        activity.mSubmitted = true;
        activity.mAuthenticated = true;
        if (activity.mModified) { // 如果用户信息修改成功，在取消掉loading并finish
            activity.mLoadingDialog.dismissSpinnerDialog();
            CommonUtils.showToast(R.string.save_success);
            activity.finishAndCancelCertify();
        }
    }

    public SaveAllInfoCallback(MyInfoActivity activity) {
        this.activity = activity;
    }
}
