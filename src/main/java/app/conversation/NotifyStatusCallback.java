/*
 * Applies a changed notification setting. On success it stores the status the SDK returned in the
 * activity and redraws the notify switch. On error it shows a set_fail toast and leaves the stored
 * status alone.
 */
package app.conversation;

import app.chat.text.CommonUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class NotifyStatusCallback extends RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> {

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        CommonUtils.showToast(R.string.set_fail);
    }

    public final ConversationSettingActivity activity;
    public NotifyStatusCallback(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Conversation.ConversationNotificationStatus status) {
        this.activity.notificationStatus = status;
        // NOTIFY shows icon_close and any other status shows icon_open, so the switch reads as
        // "mute on", as in ConversationSettingLoadCallback.
        this.activity.notifySwitch.setImageResource(
                status == Conversation.ConversationNotificationStatus.NOTIFY ?
                        R.drawable.icon_close :
                        R.drawable.icon_open
        );
    }
}
