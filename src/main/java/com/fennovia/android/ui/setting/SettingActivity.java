/*
 * Builds the settings screen: each row gets a click listener that is handed this activity, and the
 * rows that show state are filled in from PushHelper, RongIM, a background cache-size task and a
 * fixed version string. One ApkUpdater is shared by the update dialog and by onResume, which calls
 * resumeInstall on it. The new-message row is drawn from the public newMsgRemindEnabled field
 * through refreshNewMsgRemindIcon, while its actual quiet-hours state is fetched from RongIM
 * without blocking.
 */
package com.fennovia.android.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.BaseActivity;
import app.ui.dialog.ProgressDialogHelper;

import app.ui.actions.ApkUpdater;
import app.setting.CacheSizeClickListener;
import app.setting.CacheSizeTask;
import app.setting.ContactUsClickListener;
import app.setting.FeedbackClickListener;
import app.setting.FriendReminderToggleListener;
import app.setting.LanguageClickListener;
import app.setting.LogoutClickListener;
import app.setting.ModifyPasswordClickListener;
import app.setting.NotificationToggleListener;
import app.setting.PermissionSettingsClickListener;
import app.setting.PrivacyClickListener;
import app.setting.PushSettingClickListener;
import app.setting.QuietHoursQueryCallback;
import app.setting.QuietHoursToggleListener;
import app.setting.ShareClickListener;
import app.setting.UnregisterClickListener;
import app.setting.VersionCheckClickListener;
import app.update.dialog.UpdateDialog;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;

import io.rong.imkit.RongIM;

public class SettingActivity extends BaseActivity {

    /**
     * Starts as true until something changes it, and refreshNewMsgRemindIcon reads it each time
     * the icon is redrawn. It is public so objects holding this activity can set it before asking
     * for a redraw.
     */
    public boolean newMsgRemindEnabled = true;
    /**
     * Created near the end of onCreate, after every row listener is attached; this class never
     * shows or dismisses it itself.
     */
    public ProgressDialogHelper loadingDialog;
    public ImageView newMsgRemindIcon;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        initTopAreaById(R.string.setting);
        findViewById(R.id.modify_pwd).setOnClickListener(new ModifyPasswordClickListener(this));
        findViewById(R.id.privacy).setOnClickListener(new PrivacyClickListener(this));
        findViewById(R.id.contact_mine).setOnClickListener(new ContactUsClickListener(this));
        findViewById(R.id.clear_cache).setOnClickListener(new CacheSizeClickListener(this));
        // The dialog's downloader is set to this same updater, so an update started from the
        // dialog is the one onResume later resumes. Both must exist before the check-update
        // listener can be clicked.
        settingHelper = new ApkUpdater(this);
        settingManager = new UpdateDialog(this);
        settingManager.downloader = settingHelper;
        findViewById(R.id.check_update).setOnClickListener(new VersionCheckClickListener(this));
        // Kept in a local because Play Store builds hide this row further down.
        View pushSettingView = findViewById(R.id.official_download);
        pushSettingView.setOnClickListener(new PushSettingClickListener(this));
        findViewById(R.id.grade).setOnClickListener(new FeedbackClickListener(this));

        findViewById(R.id.user_protocol).setOnClickListener(new PermissionSettingsClickListener(this));
        findViewById(R.id.privacy_policy).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.logout).setOnClickListener(new LogoutClickListener(this));
        findViewById(R.id.unregister_account).setOnClickListener(new UnregisterClickListener(this));

        newMsgRemindIcon = findViewById(R.id.icon_new_msg_remind);
        // The view must be looked up first, because the callback can finish at any time after this
        // call and may need to redraw the icon.
        RongIM.getInstance().getNotificationQuietHours(new QuietHoursQueryCallback(this));
        findViewById(R.id.new_msg_remind).setOnClickListener(new QuietHoursToggleListener(this));

        // The notification and add-friend icons are read right away from PushHelper and drawn
        // without waiting.
        refreshNotificationRemindIcon();
        findViewById(R.id.notification_remind).setOnClickListener(new NotificationToggleListener(this));

        refreshAddFriendRemindIcon();
        findViewById(R.id.add_friend_remind).setOnClickListener(new FriendReminderToggleListener(this));

        loadingDialog = new ProgressDialogHelper(this);
        // Computes the cache size off the UI thread and writes the result into the cache_size
        // label.
        new CacheSizeTask((TextView) findViewById(R.id.cache_size)).execute();

        ((TextView) findViewById(R.id.current_version))
                .setText("5.1.8");

        findViewById(R.id.hide_func);
        // Play Store builds hide the official-download row together with its divider line, so no
        // lone separator is left behind.
        if (DreamApp.playStoreVersion) {
            pushSettingView.setVisibility(View.GONE);
            findViewById(R.id.official_download_line).setVisibility(View.GONE);
        }

        refreshCurrentLanguage();
        findViewById(R.id.switch_language).setOnClickListener(new LanguageClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // settingHelper is always assigned in onCreate, which runs before onResume, so it is never
        // null here.
        settingHelper.resumeInstall();
    }

    public ApkUpdater settingHelper;
    public UpdateDialog settingManager;

    @Override
    public boolean useLightStatusBar() {
        return true;
    }

    /**
     * Static and given the activity, so a callback holding the activity can redraw the icon: true
     * shows icon_open and false shows icon_close.
     */
    public static void refreshNewMsgRemindIcon(SettingActivity activity) {
        activity.newMsgRemindIcon.setImageResource(activity.newMsgRemindEnabled ? R.drawable.icon_open : R.drawable.icon_close);
    }

    public final void refreshAddFriendRemindIcon() {
        ImageView addFriendRemindIcon = findViewById(R.id.icon_add_friend_remind);
        boolean state = PushHelper.isAddFriendRemindEnabled();
        addFriendRemindIcon.setImageResource(state ? R.drawable.icon_open : R.drawable.icon_close);
    }

    public final void refreshNotificationRemindIcon() {
        ImageView notificationRemindIcon = findViewById(R.id.icon_notification_remind);
        boolean remindEnabled = PushHelper.isNotificationRemindEnabled();
        notificationRemindIcon.setImageResource(remindEnabled ? R.drawable.icon_open : R.drawable.icon_close);
    }

    /**
     * Chinese is checked first and English second; if neither flag is set, the row shows "follow
     * the system".
     */
    public final void refreshCurrentLanguage() {
        TextView currentLanguageTextView = findViewById(R.id.current_language);
        if (PushHelper.isChinese()) {
            currentLanguageTextView.setText(R.string.chinese);
        } else if (PushHelper.isEnglish()) {
            currentLanguageTextView.setText(R.string.english);
        } else {
            currentLanguageTextView.setText(R.string.follow_the_system);
        }
    }
}
