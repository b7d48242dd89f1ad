/*
 * Chooses between two actions by build channel: when the channel id list contains the marker
 * string checked below, it shows the settings manager dialog, and otherwise it opens the server
 * environment's download page in a browser.
 */
package app.setting;

import android.view.View;

import com.fennovia.android.ui.setting.SettingActivity;

import app.config.ChannelIds;
import app.config.ServerEnvironment;
import app.chat.text.BrowserOpener;

public final class PushSettingClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public PushSettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (ChannelIds.channelIds.contains("oppo")) {
            activity.settingManager.show();
        } else {
            BrowserOpener.open(activity, ServerEnvironment.getDownloadPageUrl());
        }
    }
}
