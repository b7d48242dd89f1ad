/*
 * Settings screen for a private conversation whose target id comes from getStringParam. It wires
 * the pin, mute, clear-history, blacklist and report rows to listeners that receive this activity.
 * It then asks RongIM for the conversation and the blacklist status; their callbacks fill in the
 * state fields and switch icons. The blacklist row and its divider are hidden even though a
 * listener is attached.
 */
package com.fennovia.android.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.base.BaseActivity;
import app.conversation.BlacklistClickListener;
import app.conversation.BlacklistStatusCallback;
import app.conversation.ClearMessagesClickListener;
import app.conversation.ConversationNotifyClickListener;
import app.conversation.ConversationSettingLoadCallback;
import app.conversation.ConversationTopClickListener;
import app.conversation.ReportClickListener;

import com.fennovia.android.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

public class ConversationSettingActivity extends BaseActivity {

    public String targetId;
    /**
     * Switch icons that the listeners and load callbacks update to show current state.
     */
    public ImageView topSwitch, blacklistSwitch, notifySwitch;
    public Conversation.ConversationNotificationStatus notificationStatus;
    /**
     * blacklistOn is the state that updateBlacklistIcon renders.
     */
    public boolean blacklistOn, flag;

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_setting);
        targetId = getStringParam();
        initTopAreaById(R.string.msg_set);
        topSwitch = (ImageView) findViewById(R.id.icon_msg_top);
        notifySwitch = (ImageView) findViewById(R.id.icon_msg_not_notify);
        blacklistSwitch = (ImageView) findViewById(R.id.icon_black_list);

        findViewById(R.id.msg_top).setOnClickListener(new ConversationTopClickListener(this));
        findViewById(R.id.msg_not_notify).setOnClickListener(new ConversationNotifyClickListener(this));
        findViewById(R.id.clear_msg).setOnClickListener(new ClearMessagesClickListener(this));
        findViewById(R.id.black_list).setOnClickListener(new BlacklistClickListener(this));
        // Hidden rows keep their listener but cannot be tapped while GONE.
        findViewById(R.id.black_list_line).setVisibility(View.GONE);
        findViewById(R.id.black_list).setVisibility(View.GONE);
        findViewById(R.id.report).setOnClickListener(new ReportClickListener(this));
        // Both loads are asynchronous and their callbacks write to the switch views, so the views
        // must be found before these calls.
        RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, targetId,
                new ConversationSettingLoadCallback(this));
        RongIM.getInstance().getBlacklistStatus(targetId, new BlacklistStatusCallback(this));
    }

    /**
     * Maps blacklistOn true to icon_open and false to icon_close; set blacklistOn before calling.
     */
    public static void updateBlacklistIcon(ConversationSettingActivity activity) {
        activity.blacklistSwitch.setImageResource(activity.blacklistOn ?
                R.drawable.icon_open : R.drawable.icon_close);
    }
}
