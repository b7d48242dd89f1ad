/*
 * After the server confirms the user operation, it schedules a user refresh 800 ms later on the
 * main handler, removes the local private conversation with that user and closes
 * UserOperationActivity.
 */
package app.ui.listener;

import com.fennovia.android.ui.user_home.UserOperationActivity;

import dream.base.http.base2.HttpResult;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import retrofit2.Call;
import retrofit2.Response;

import app.api.callback.ResultCallback;
import app.chat.text.BooleanResultCallback;
import app.chat.text.MainHandlerHolder;

/**
 * 操作成功后删除会话
 */

public class DeleteConversationCallback extends ResultCallback<HttpResult> {

    public final UserOperationActivity activity;

    public DeleteConversationCallback(UserOperationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult result) {
        // The runnable is built from this callback, not from the activity, and the handler still
        // runs it after finish() below.
        MainHandlerHolder.mainHandler.postDelayed(new RefreshUserEventRunnable(this), 800);
        // 删除RongCloud本地会话记录
        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, activity.userData.getUserId(), new BooleanResultCallback());
        // activity.userData must be non-null by now, because the line above reads its user ID.
        activity.finish();
    }

}
