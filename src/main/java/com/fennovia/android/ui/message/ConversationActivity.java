/*
 * Hosts a chat screen whose conversation type, target id and title come from the intent's data
 * URI. Login is checked first: without a session it opens the login screen and finishes. For a
 * private chat it loads the partner's data to choose between a settings icon and an add-friend
 * label; for a group chat it shows the group settings icon and loads group info and members.
 * EventBus is registered in onCreate and unregistered in onDestroy. Its group handlers act only
 * when the event's group id equals targetId, and they close the screen, rename the title or reload
 * members. The KeyValue handler swaps the title for a send-state text.
 */
package com.fennovia.android.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.base.BaseActivity;
import app.chat.text.ActivityStack;
import app.chat.text.CommonUtils;
import app.common.model.GroupInfo;
import app.common.model.GroupMessage;
import app.common.model.GroupQuery;
import app.common.model.GroupRef;
import app.common.model.KeyValue;
import app.conversation.AddFriendClickListener;
import app.conversation.ConversationSettingClickListener;
import app.conversation.GroupInfoCallback;
import app.conversation.GroupMembersCallback;
import app.conversation.GroupSettingClickListener;
import app.session.AccountManager;

import com.fennovia.android.R;
import com.fennovia.android.bean.GroupId;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.bean.UserDataBean;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import dream.base.http.base2.HttpResult;
import dream.base.utils.RongCloudUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class ConversationActivity extends BaseActivity {

    public static final String TAG = ConversationActivity.class.getSimpleName();

    /**
     * conversationType is the URI's last path segment, compared with the Rong conversation type
     * names; targetId is the user or group id the chat is with.
     */
    public String conversationType, targetId;
    public String title;
    public TextView titleView;

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The chat fragment handles back first; the activity only closes when the fragment reports
        // it did not consume the press.
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        if (!fragment.onBackPressed()) {
            if (ActivityStack.instance.activities.size() == 1) {   // 本界面是第一个时，返回需要打开首页
                startActivity(new Intent(this, MainActivity.class));
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the login check, so the not-logged-in path is registered too;
        // onDestroy unregisters in both cases.
        EventBus.getDefault().register(this);
        if (AccountManager.instance.isLoggedIn()) {
            setContentView(R.layout.activity_conversation);

            TopWhiteAreaLayout topArea = findViewById(R.id.top_area);
            topArea.setActivityBack(this);

            titleView = topArea.getTitleView();
            final ImageView rightImageView = topArea.getRightImageView();
            rightImageView.setImageResource(R.drawable.icon_3dot_gray);
            // Both top-right controls start invisible and are only shown once the conversation
            // type or the server response decides which one applies.
            rightImageView.setVisibility(View.INVISIBLE);

            final TextView rightTxtView = topArea.getRightTxtView();
            rightTxtView.setText(R.string.add_friend);
            rightTxtView.setVisibility(View.INVISIBLE);

            applyTopPadding(null, topArea, topArea);
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data != null) {
                CommonUtils.logDebug(TAG, data.toString());
                // A URI without data leaves conversationType and targetId null, so neither the
                // private nor the group branch below runs.
                conversationType = data.getLastPathSegment();
                targetId = data.getQueryParameter("targetId");
                title = data.getQueryParameter("title");
                if (!CommonUtils.isBlank(title)) {
                    titleView.setText(title);
                }
                // Screens opened from a push reconnect to the IM service first.
                if ("true".equals(data.getQueryParameter("isFromPush"))) {
                    RongCloudUtils.connect();
                }
            }
            // One fixed target id is excluded, so for that id no user lookup runs and neither
            // top-right control appears.
            if (Conversation.ConversationType.PRIVATE.getName().equals(conversationType) &&
                    !"8600000000000".equals(targetId)) {

                enqueueCall(ApiConfig.userApi2.getUserData(targetId), new RequestCallback() {
                    @Override
                    public void onSuccess(Call call, Response response, HttpResult result) {
                        // A friend gets the settings icon; anyone else gets the add-friend label.
                        // If userData is null, both stay hidden.
                        UserData userData = ((UserDataBean) result).getUserData();
                        if (userData != null) {
                            if (userData.isFriend()) {
                                rightImageView.setVisibility(View.VISIBLE);
                                // Here this is the RequestCallback, whose activity field lets the
                                // listener reach this screen.
                                rightImageView.setOnClickListener(new ConversationSettingClickListener(this));
                            } else {
                                rightTxtView.setVisibility(View.VISIBLE);
                                rightTxtView.setOnClickListener(new AddFriendClickListener(this));
                            }
                        }
                    }
                });
            }

            if (Conversation.ConversationType.GROUP.getName().equals(conversationType)) {
                // The group settings icon is shown at once, without waiting for a server reply.
                rightImageView.setVisibility(View.VISIBLE);
                rightImageView.setOnClickListener(new GroupSettingClickListener(this));
                if (!CommonUtils.isBlank(targetId)) {
                    Call call = ApiConfig.groupApi.getGroupInfo(new GroupId(targetId));
                    GroupInfoCallback callback = new GroupInfoCallback(this);
                    // A failed group-info request shows no error toast.
                    callback.showErrorToast = false;
                    enqueueCall(call, callback);
                }
                // Members are loaded on open here and again from onSetNickInGroup when a nickname
                // in this group changes.
                Call call = ApiConfig.groupApi.queryGroupMembers(new GroupId(targetId));
                enqueueCall(call, new GroupMembersCallback(this));
            }
        } else {
            LoginActivity.start(this);
            finish();
        }
    }

    /**
     * Loads the chat partner's user data; the click listeners it sets reach this screen through
     * activity.
     */
    public abstract class RequestCallback extends ResultCallback {
        public final ConversationActivity activity = ConversationActivity.this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread delivery lets these handlers touch views directly; each first requires a group
     * conversation and then a matching group id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissGroup(GroupQuery groupQuery) {
        if (Conversation.ConversationType.GROUP.getName().equals(conversationType)) {
            if (groupQuery.groupId.equals(targetId)) {
                CommonUtils.logDebug(TAG, "onDismissGroup = " + targetId);
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitGroup(GroupRef groupRef) {
        if (Conversation.ConversationType.GROUP.getName().equals(conversationType)) {
            if (groupRef.groupId.equals(targetId)) {
                CommonUtils.logDebug(TAG, "onQuitGroup = " + targetId);
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenameGroup(GroupInfo groupInfo) {
        if (Conversation.ConversationType.GROUP.getName().equals(conversationType)) {
            if (groupInfo.groupId.equals(targetId)) {
                title = groupInfo.groupName;
                titleView.setText(title);
                // Invalidating and requesting layout lets a longer or shorter group name resize
                // the title.
                titleView.invalidate();
                titleView.requestLayout();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetNickInGroup(GroupMessage groupMessage) {
        if (Conversation.ConversationType.GROUP.getName().equals(conversationType)) {
            if (groupMessage.groupId.equals(targetId)) {
                Call call = ApiConfig.groupApi.queryGroupMembers(new GroupId(targetId));
                enqueueCall(call, new GroupMembersCallback(this));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTargetSendMsgStateChanged(KeyValue kv) {
        // TextUtils.equals accepts null on either side. A non-blank value replaces the title; a
        // blank one restores the saved title. For example, key equal to targetId with value ""
        // puts title back.
        if (TextUtils.equals(targetId, kv.key)) {
            String sendMsgState = kv.value;
            if (CommonUtils.isBlank(sendMsgState)) {
                titleView.setText(title);
            } else {
                titleView.setText(sendMsgState);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
