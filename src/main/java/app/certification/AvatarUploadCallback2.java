/*
 * Second step of avatar editing: handles the file upload reply, stores the returned URL in
 * mOriginalPic, then chains the profile update request whose reply AvatarSyncCallback handles.
 */
package app.certification;

import android.net.Uri;

import com.fennovia.android.bean.UploadData;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

public class AvatarUploadCallback2 extends ResultCallback {
    public final MyInfoActivity activity;
    public final Uri uri;

    public AvatarUploadCallback2(MyInfoActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    @Override
    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
        // On success the spinner stays up because the chained request is still running, and
        // AvatarSyncCallback dismisses it.
        if (!success) {
            activity.mLoadingDialog.dismissSpinnerDialog();
        }
    }

    @Override
    public void onSuccess(Call call, Response response, HttpResult result) {
        // The cast means this callback must only be used with a request whose result is
        // UploadData.
        UploadData data = (UploadData) result;
        //original avatar
        activity.mOriginalPic = data.getUrl();
        final String originalPic = activity.mOriginalPic;
        Call<HttpResult> call2 = ApiConfig.userApi2.updatePic(originalPic);
        activity.enqueueCall(call2, new AvatarSyncCallback(activity, uri, originalPic));
    }
}
