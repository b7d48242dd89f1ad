/*
 * Hands the fetched group members, with the conversation's targetId, to
 * RongCloudUtils.refreshGroupUserInfos. targetId is read when the response arrives, not when the
 * request was made.
 */
package app.conversation;

import com.fennovia.android.bean.GroupMemberBean;
import com.fennovia.android.ui.message.ConversationActivity;

import app.api.callback.ResultCallback;

import dream.base.utils.RongCloudUtils;

import retrofit2.Call;
import retrofit2.Response;

public class GroupMembersCallback extends ResultCallback<GroupMemberBean> {

    public final ConversationActivity activity;

    @Override
    public void onSuccess(Call<GroupMemberBean> call, Response<GroupMemberBean> response, GroupMemberBean result) {
        // RongCloud
        RongCloudUtils.refreshGroupUserInfos(activity.targetId, result);
    }

    public GroupMembersCallback(ConversationActivity activity) {
        this.activity = activity;
    }
}
