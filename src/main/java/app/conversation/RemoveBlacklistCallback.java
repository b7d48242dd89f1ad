/*
 * Handles removal of the target from the blacklist. On success it sets blacklistOn to false and
 * redraws the icon; an error leaves the flag as it was.
 */
package app.conversation;

import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imlib.RongIMClient;

public class RemoveBlacklistCallback extends RongIMClient.OperationCallback {

    @Override
    public void onSuccess() {
        this.activity.blacklistOn = false;
        ConversationSettingActivity.updateBlacklistIcon(this.activity);
    }

    public final ConversationSettingActivity activity;

    public RemoveBlacklistCallback(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
