/*
 * Fills the settings screen from the loaded Conversation. It copies the pinned state into flag and
 * the notification status into the activity, then sets both switch icons. A load error shows a
 * get_msg_set_fail toast and finishes the activity.
 */
package app.conversation;

import app.chat.text.CommonUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationSettingLoadCallback extends RongIMClient.ResultCallback<Conversation> {

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        CommonUtils.showToast(R.string.get_msg_set_fail);
        this.activity.finish();
    }

    public final ConversationSettingActivity activity;

    public ConversationSettingLoadCallback(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        // A null conversation falls back to not pinned and NOTIFY, so the fields the toggle
        // listeners read are always set after a successful load.
        if (conversation != null) {
            this.activity.flag = conversation.isTop();
            this.activity.notificationStatus = conversation.getNotificationStatus();
        } else {
            this.activity.flag = false;
            this.activity.notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        this.activity.topSwitch.setImageResource(this.activity.flag ? R.drawable.icon_open : R.drawable.icon_close);
        // The notify switch shows icon_open for any status except NOTIFY, so "on" means muted,
        // matching NotifyStatusCallback.
        this.activity.notifySwitch.setImageResource(this.activity.notificationStatus != Conversation.ConversationNotificationStatus.NOTIFY ? R.drawable.icon_open : R.drawable.icon_close);
    }
}
