/*
 * Handles the reply to the request that saves a newly uploaded avatar URL on the user's profile.
 * AvatarUploadCallback2 creates it after the file upload succeeds and leaves the spinner open for
 * it. On success it shows the local image, sets mAuthenticated, and refreshes the chat SDK's
 * cached user info so the new portrait is used there.
 */
package app.certification;

import android.net.Uri;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;
import app.session.AccountManager;

import dream.base.http.base2.HttpResult;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import retrofit2.Call;
import retrofit2.Response;

public class AvatarSyncCallback extends ResultCallback<HttpResult> {
    public final MyInfoActivity activity;
    public final Uri uri;
    public final String imageUrl;

    public AvatarSyncCallback(MyInfoActivity activity, Uri uri, String imageUrl) {
        this.activity = activity;
        this.uri = uri;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onFinish(boolean success, Throwable error, boolean networkIssue) {
        // Dismisses whatever the success flag says, closing the spinner that the upload step left
        // open.
        activity.mLoadingDialog.dismissSpinnerDialog();
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        CommonUtils.showToast(R.string.upload_image_success);
        activity.mAvatarView.setImageURI(uri);
        activity.mAuthenticated = true;
        // refresh the cached chat user info with the new avatar
        UserData userData = AccountManager.instance.userData;
        if (userData != null) {
            String url = ApiConfig.resolveApiUrl(imageUrl);
            // A blank resolved URL gives a null portrait instead of an empty Uri.
            Uri portraitUri = CommonUtils.isBlank(url) ? null : Uri.parse(url);
            String name = userData.getName();
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userData.getUserId(), name, portraitUri));
        }
    }
}
