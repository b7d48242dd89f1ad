/*
 * Hosts the chat conversation list and sends signed-out users to login first. When opened with a
 * data URI, it passes push-originated launches to IMHelper. If that URI names no private chat
 * target, it also points the list fragment at the conversation list URI. Pressing back on the only
 * activity in the stack opens MainActivity first, so the app is not left with nothing.
 */
package com.fennovia.android.ui.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fennovia.android.R;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.main.MainActivity;

import app.session.AccountManager;
import app.chat.text.ActivityStack;
import dream.base.util.IMHelper;
import app.chat.text.CommonUtils;
import dream.base.util.StringUtils;
import app.base.BaseActivity;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class ConversationListActivity extends BaseActivity {
    private static final String TAG = ConversationListActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);

        if (!AccountManager.instance.isLoggedIn()) {
            LoginActivity.start(this);
            // Finishes and returns so nothing below runs without a session.
            finish();
            return;
        }

        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            CommonUtils.logDebug(TAG, uri.toString());
            if ("true".equals(uri.getQueryParameter("isFromPush"))) {
                IMHelper.handlePushIntent();
            }
            // The query key is the private conversation type's name; an empty value means the URI
            // targets the list rather than one chat.
            String targetId = uri.getQueryParameter(Conversation.ConversationType.PRIVATE.getName());
            if (StringUtils.isEmpty(targetId)) {
                /* 会话列表 Fragment 的 URI */
                ConversationListFragment fragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.conversationlist);
                if (fragment != null) {
                    fragment.setUri(IMHelper.getConversationListUri());
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A stack of one means this screen is all that is open, as when launched from outside the
        // app.
        if (ActivityStack.instance.activities.size() == 1) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
