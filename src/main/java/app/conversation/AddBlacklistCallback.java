/*
 * Handles the result of adding the settings activity's target to the blacklist. On success it sets
 * blacklistOn to true and redraws the icon; on error the flag stays as it was.
 */
package app.conversation;

import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imlib.RongIMClient;

public class AddBlacklistCallback extends RongIMClient.OperationCallback {

    @Override
    public void onSuccess() {
        // The flag is set before updateBlacklistIcon so that the icon reads the new state.
        this.activity.blacklistOn = true;
        ConversationSettingActivity.updateBlacklistIcon(this.activity);
    }

    public final ConversationSettingActivity activity;

    public AddBlacklistCallback(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
