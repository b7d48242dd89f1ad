/*
 * Finishes the friend-request flow from AddFriendActivity. Only onSuccess is overridden: a
 * successful response shows a confirmation toast and closes the screen, and any other outcome is
 * handled by ResultCallback.
 */
package app.ui.listener;

import com.fennovia.android.R;
import com.fennovia.android.ui.user_home.AddFriendActivity;

import dream.base.http.base2.HttpResult;

import retrofit2.Call;
import retrofit2.Response;

import app.api.callback.ResultCallback;
import app.chat.text.CommonUtils;

/**
 * 请求添加好友结果
 */

public class AddFriendCallback extends ResultCallback<HttpResult> {

    public final AddFriendActivity activity;

    public AddFriendCallback(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        // 申请发送成功
        CommonUtils.showToast(R.string.send_request_success);
        // 关闭页面
        activity.finish();
    }

}
