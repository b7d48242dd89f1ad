/*
 * Applies the language picked in the settings dialog. It stores a language code, refreshes the
 * settings label, applies the language app-wide and calls the language change hook. Last it
 * restarts the main activity so screens are rebuilt in the new language.
 */
package app.setting;

import c.m.d.y7.PushHelper;

import com.fennovia.android.ui.setting.SettingActivity;

import dream.base.ui.DreamApp;

import app.chat.text.CommonUtils;
import app.industry.select.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LanguageSelectedCallback implements Function2<Integer, String, Unit> {
    public final SettingActivity activity;

    public LanguageSelectedCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Unit invoke(Integer which, String s) {
        // An index outside 0 to 2 saves nothing, but the refresh and restart below still run.
        switch (which) {
            case 0:
                PushHelper.saveString("current_language", "zh");
                break;
            case 1:
                PushHelper.saveString("current_language", "en");
                break;
            case 2:
                // empty value means following the system language
                PushHelper.saveString("current_language", "");
                break;
        }
        activity.refreshCurrentLanguage();
        DreamApp.applyLanguage();
        AppUtils.onLanguageChanged();
        CommonUtils.startMainActivity(activity, true);
        return Unit.INSTANCE;
    }
}
