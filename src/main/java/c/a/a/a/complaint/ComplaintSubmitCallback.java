/*
 * Handles a successful complaint submission started by SubmitComplaintListener. It shows the
 * complaint-success toast and finishes ComplaintActivity. Only onSuccess is overridden here, so
 * any other outcome is left to ResultCallback.
 */
package c.a.a.a.complaint;

import com.fennovia.android.R;
import com.fennovia.android.ui.complaint.ComplaintActivity;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

/** 投诉提交回调 */
public class ComplaintSubmitCallback extends ResultCallback<HttpResult> {
    public final ComplaintActivity activity;

    public ComplaintSubmitCallback(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        CommonUtils.showToast(R.string.complaint_success);
        activity.finish();
    }
}
