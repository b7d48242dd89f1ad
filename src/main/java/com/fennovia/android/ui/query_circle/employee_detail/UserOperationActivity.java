/*
 * Secondary menu for a user, opened from the profile page, offering a complaint and, for friends,
 * deletion of the friendship. The UserData arrives as a Serializable extra, and without it the
 * screen closes at once. Deleting goes through a confirmation dialog and then the server call. On
 * success an EventBus LabelHolder carrying the user id lets the open profile page reload, the
 * contact is removed through the chat helper, and this screen closes.
 */
package com.fennovia.android.ui.query_circle.employee_detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import app.common.model.LabelHolder;
import com.fennovia.android.ui.complaint.ComplaintActivity;

import dream.base.dialog.ConfirmDialog;
import dream.base.util.IMHelper;
import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import dream.base.http.base2.HttpResult;
import app.base.BaseActivity;
import dream.base.ui.DreamApp;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class UserOperationActivity extends BaseActivity {

    private UserData userData;
    private String userName;

    public static void launch(Context context, UserData userData) {
        Intent intent = new Intent(context, UserOperationActivity.class);
        intent.putExtra("user_data", userData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_operation);

        userData = (UserData) getIntent().getSerializableExtra("user_data");
        // The early return keeps the rest of the setup from reading a null userData.
        if (userData == null) {
            finish();
            return;
        }

        findViewById(R.id.back).setOnClickListener(v -> finish());
        // Kept in a field because the confirmation dialog message uses the same name.
        userName = userData.getFirstName() + userData.getLastName();
        ((TextView)findViewById(R.id.top_title)).setText(userName);

        // Non-friends never see the delete row or its divider, so confirmDeleteFriend is reachable
        // only for friends.
        if (userData.isFriend()) {
            View delFriendLayout = findViewById(R.id.delete_friend);
            delFriendLayout.setVisibility(View.VISIBLE);
            delFriendLayout.setOnClickListener(v -> confirmDeleteFriend());
            findViewById(R.id.delete_friend_line).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.complaint).setOnClickListener(v -> {
            // This screen finishes as the complaint screen opens, so it is no longer in the stack
            // when the user leaves the complaint screen.
            ComplaintActivity.start(this, userData.getUserId());
            finish();
        });
    }

    private void confirmDeleteFriend() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage(DreamApp.getResString(R.string.del_friend_hint, userName));
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                enqueueCall(ApiConfig.userApi2.delFriend(userData.getUserId()),
                        new ResultCallback<HttpResult>() {
                            @Override
                            public void onSuccess(Call<HttpResult> call, Response<HttpResult> response, HttpResult httpResult) {
                                // The event is posted before finishing; the profile page matches
                                // it against the id it shows and reloads its data.
                                EventBus.getDefault().post(new LabelHolder(userData.getUserId()));
                                IMHelper.removeContact(userData.getUserId());
                                finish();
                            }
                        });
            }
            @Override
            public void onCancel(ConfirmDialog dialog) {

            }
        });
        dialog.show();
    }
}
