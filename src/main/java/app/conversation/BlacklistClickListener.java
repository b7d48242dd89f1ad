/*
 * Toggles the blacklist state of the settings activity's target. The cached blacklistOn flag
 * decides whether to call removeFromBlacklist or addToBlacklist. The matching callback
 * (RemoveBlacklistCallback or AddBlacklistCallback) writes the new flag back on success.
 */
package app.conversation;

import android.view.View;

import com.fennovia.android.ui.message.ConversationSettingActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public final class BlacklistClickListener implements View.OnClickListener {
    public final ConversationSettingActivity activity;

    @Override
    public final void onClick(View v) {
        ConversationSettingActivity activity = this.activity;
        // The choice rests on the cached flag, not a fresh query, so it is only as current as the
        // last callback that set it.
        if (activity.blacklistOn) {
            RongIMClient.OperationCallback callback = new RemoveBlacklistCallback(activity);
            RongIM.getInstance().removeFromBlacklist(activity.targetId, callback);
        } else {
            RongIMClient.OperationCallback callback = new AddBlacklistCallback(activity);
            RongIM.getInstance().addToBlacklist(activity.targetId, callback);
        }
    }

    public BlacklistClickListener(ConversationSettingActivity activity) {
        this.activity = activity;
    }
}
