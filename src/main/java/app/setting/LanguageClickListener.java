/*
 * Shows a single-choice language dialog from settings; the order Chinese, English, follow system
 * must stay as is, because LanguageSelectedCallback maps indexes 0, 1 and 2 to those choices.
 */
package app.setting;

import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.ui.setting.SettingActivity;

public final class LanguageClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public LanguageClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        String[] items = new String[]{
                activity.getString(R.string.chinese),
                activity.getString(R.string.english),
                activity.getString(R.string.follow_the_system)
        };
        PushHelper.showSingleChoiceDialog(activity, items, new LanguageSelectedCallback(activity));
    }
}
