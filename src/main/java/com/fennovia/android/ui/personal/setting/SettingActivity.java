/*
 * Builds the settings screen: it inflates the layout, titles the top bar and gives each row its
 * own listener object, passing the activity so that listener can reach the public fields and
 * methods here. Toggle icons show state in two ways: the notification and add-friend icons read
 * ViewUtils flags right away, while the new-message icon follows newMsgRemindEnabled and is
 * redrawn by refreshNewMsgIcon. A RongIM quiet-hours query starts during onCreate, with
 * QuietHoursCallback holding the activity. The cache size label is filled in later by
 * CacheSizeTask.
 */
package com.fennovia.android.ui.personal.setting;

import app.android.main.module.ui.setting.AddFriendRemindListener;
import app.android.main.module.ui.setting.CacheSizeTask;
import app.android.main.module.ui.setting.CheckUpdateListener;
import app.android.main.module.ui.setting.ClearCacheListener;
import app.android.main.module.ui.setting.ContactMineListener;
import app.android.main.module.ui.setting.GradeListener;
import app.android.main.module.ui.setting.LogoutListener;
import app.android.main.module.ui.setting.ModifyPwdListener;
import app.android.main.module.ui.setting.NewMsgRemindListener;
import app.android.main.module.ui.setting.NotificationRemindListener;
import app.android.main.module.ui.setting.OfficialDownloadListener;
import app.android.main.module.ui.setting.PrivacyListener;
import app.android.main.module.ui.setting.PrivacyPolicyListener;
import app.android.main.module.ui.setting.QuietHoursCallback;
import app.android.main.module.ui.setting.UnregisterAccountListener;
import app.android.main.module.ui.setting.UserProtocolListener;
import app.common.data.prefs.ViewUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.base.BaseActivity;
import app.session.AccountManager;
import core.base.widget.LoadingDialog;

import dream.base.utils.RongCloudUtils;

import io.rong.imkit.RongIM;

public class SettingActivity extends BaseActivity {

    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    public ImageView newMsgRemindIcon;
    /**
     * Starts true; refreshNewMsgIcon reads it to pick the open or the closed drawable, and it is
     * public so other classes can change it.
     */
    public boolean newMsgRemindEnabled = true;

    /**
     * Needs onCreate to have run, because newMsgRemindIcon is only assigned there.
     */
    public static void refreshNewMsgIcon(SettingActivity activity) {
        activity.newMsgRemindIcon.setImageResource(activity.newMsgRemindEnabled ?
                R.drawable.icon_open : R.drawable.icon_close);
    }

    /**
     * Listeners get the activity before this is created at the end of onCreate, so it is only
     * non-null for them once onCreate has finished.
     */
    public LoadingDialog dialog;

    @Override
    public boolean isLightStatusBar() {
        return true;
    }


    /**
     * Looks up the view and reads the preference on every call instead of caching either, so the
     * icon can be redrawn any time after the flag changes.
     */
    public final void refreshAddFriendRemindIcon() {
        ImageView addFriendRemindIcon = findViewById(R.id.icon_add_friend_remind);
        addFriendRemindIcon.setImageResource(ViewUtils.isAddFriendRemindOn() ? R.drawable.icon_open : R.drawable.icon_close);
    }

    /**
     * Works the same way as refreshAddFriendRemindIcon, but for the notification flag.
     */
    public final void refreshNotificationRemindIcon() {
        ImageView notificationRemindIcon = findViewById(R.id.icon_notification_remind);
        notificationRemindIcon.setImageResource(ViewUtils.isNotificationRemindOn() ? R.drawable.icon_open : R.drawable.icon_close);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        TopWhiteAreaLayout topWhiteAreaLayout = findViewById(R.id.top_area);
        topWhiteAreaLayout.setCloseActivity(this);
        topWhiteAreaLayout.setTitle(R.string.setting);
        findViewById(R.id.modify_pwd).setOnClickListener(new ModifyPwdListener(this));
        findViewById(R.id.privacy).setOnClickListener(new PrivacyListener(this));
        findViewById(R.id.contact_mine).setOnClickListener(new ContactMineListener(this));
        findViewById(R.id.clear_cache).setOnClickListener(new ClearCacheListener(this));
        findViewById(R.id.check_update).setOnClickListener(new CheckUpdateListener(this));
        // Kept in a local because the row may be hidden at the end of onCreate.
        View officialDownloadTv = findViewById(R.id.official_download);
        officialDownloadTv.setOnClickListener(new OfficialDownloadListener(this));
        findViewById(R.id.grade).setOnClickListener(new GradeListener(this));
        findViewById(R.id.user_protocol).setOnClickListener(new UserProtocolListener(this));
        findViewById(R.id.privacy_policy).setOnClickListener(new PrivacyPolicyListener(this));

        findViewById(R.id.logout).setOnClickListener(new LogoutListener(this));
        findViewById(R.id.unregister_account).setOnClickListener(new UnregisterAccountListener(this));


        // Assigned before the quiet-hours query starts, so refreshNewMsgIcon has a view to update
        // once the callback runs.
        newMsgRemindIcon = findViewById(R.id.icon_new_msg_remind);
        QuietHoursCallback quietHoursCallback = new QuietHoursCallback(this);
        String tag = RongCloudUtils.TAG;
        // The query answers asynchronously through quietHoursCallback rather than returning a
        // value here.
        RongIM.getInstance().getNotificationQuietHours(quietHoursCallback);
        findViewById(R.id.new_msg_remind).setOnClickListener(new NewMsgRemindListener(this));

        // Draws the stored state before the click listener is attached, so the icon is right from
        // the first frame.
        refreshNotificationRemindIcon();
        findViewById(R.id.notification_remind).setOnClickListener(new NotificationRemindListener(this));

        refreshAddFriendRemindIcon();
        findViewById(R.id.add_friend_remind).setOnClickListener(new AddFriendRemindListener(this));
        dialog = new LoadingDialog(this);

        // Runs asynchronously; the label stays as inflated until the task sets it.
        new CacheSizeTask(((TextView) findViewById(R.id.cache_size))).execute();
        ((TextView) findViewById(R.id.current_version)).setText("4.8.8");
        findViewById(R.id.hide_func);

        setupTopArea(null, topWhiteAreaLayout, topWhiteAreaLayout);

        // Hide the official download entry when no user is logged in or for the listed account
        UserData u = AccountManager.instance.userData;
        // The null check comes first so getUserId is never called on a missing user, and calling
        // equals on the literal copes with a null id. Both the entry and its divider line are
        // hidden.
        if (u == null || "8610000000000".equals(u.getUserId())) {
            officialDownloadTv.setVisibility(View.GONE);
            findViewById(R.id.official_download_line).setVisibility(View.GONE);
        }
    }

}
