/*
 * Receives the queried blacklist status for the settings activity's target, stores it as
 * blacklistOn and redraws the blacklist icon. An error leaves the flag untouched.
 */
package app.conversation;

import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imlib.RongIMClient;

public class BlacklistStatusCallback extends RongIMClient.ResultCallback<RongIMClient.BlacklistStatus> {

    @Override
    public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
        // Only IN_BLACK_LIST maps to true; every other status value yields false.
        this.activity.blacklistOn = blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST;
        ConversationSettingActivity.updateBlacklistIcon(this.activity);
    }

    public final ConversationSettingActivity activity;

    public BlacklistStatusCallback(ConversationSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
    }
}
