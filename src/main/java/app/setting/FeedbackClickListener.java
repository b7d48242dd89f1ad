/*
 * Handles the feedback entry in settings by calling CommonUtils.openAppMarket with the activity
 * rather than opening an in-app screen.
 */
package app.setting;

import android.view.View;

import com.fennovia.android.ui.setting.SettingActivity;

import app.chat.text.CommonUtils;

public final class FeedbackClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public FeedbackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        CommonUtils.openAppMarket(activity);
    }
}
