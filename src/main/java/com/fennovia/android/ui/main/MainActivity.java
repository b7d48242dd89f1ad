/*
 * Runs the app's main screen: onCreate first drops a duplicate live instance, then either shows a
 * privacy-policy dialog or goes straight on to initSdkAndUser and showSplashPages. The dialog
 * callbacks get the target policy version 8 and a MainTabsInitRunnable. showSplashPages shows a
 * three-page intro once per install, or else calls initMainLayout. initMainLayout builds the tabs,
 * badge and red dot and handles the launch intent. checkNotificationAndDialogs runs when a
 * FlagHolder event arrives with its flag off. The static appInitialized flag, the tabManager field
 * and the shared BadgeHolder and RedDotManager singletons tie the later callbacks to this setup
 * order.
 */
package com.fennovia.android.ui.main;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.actions.ApkUpdater;
import app.common.model.FlagHolder;
import app.client.ui.SeaPlanFragment;
import app.guide.CertificationDialog;
import app.main.listener.DeferredMainSetupTask;
import app.main.listener.LoginCheckTabRunnable;
import app.main.listener.MainActivityClickListener;
import app.main.listener.MainNavClickListener;
import app.main.listener.MainTabManager;
import app.main.listener.MainTabsInitRunnable;
import app.main.listener.MainViewClickListener;
import app.main.listener.PrivacyPolicyCallback;
import app.main.listener.PrivacyPolicyDialogCallback;
import app.dialog.PrivacyPolicyDialog;
import app.dialog.PrivacyPolicyUpdateDialog;
import app.update.dialog.UpdateCheckCallback;
import app.update.dialog.UpdateDialog;

import c.m.d.y7.PushHelper;

import com.fennovia.android.R;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.push.MsgPush;
import com.fennovia.android.ui.guide.EditUserInfoGuideActivity;
import com.fennovia.android.ui.login.LoginActivity;
import com.tencent.bugly.crashreport.CrashReport;

import app.api.ApiConfig;
import app.api.UserApi2;
import app.session.BadgeHolder;
import app.session.CompanyPromptState;
import app.session.RedDotManager;
import app.session.UnreadCountCallback;
import app.session.AccountManager;
import app.base.BaseActivity;
import app.chat.text.ActivityStack;
import app.chat.text.CommonUtils;
import app.chat.text.MainHandlerHolder;
import app.chat.text.NotificationSettingsAction;
import dream.base.widget.adapter.ListPagerAdapter;

import dream.base.ui.DreamApp;
import dream.base.ui.web.UriWebActivity;
import dream.base.utils.RongCloudUtils;
import dream.base.widget.IndicatorView;

import io.rong.push.RongPushClient;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    public static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so it stays true for later instances in the same process; onNewIntent and onResume
     * skip their work until initSdkAndUser has set it.
     */
    public static boolean appInitialized = false;//应用是否已经初始化

    /**
     * Set instead of running checkNotificationAndDialogs when a FlagHolder event arrives with its
     * flag enabled.
     */
    public boolean needFirstPageGuide = false;
    /**
     * Null until initMainLayout runs, which is why onBackPressed and onDestroy test it before use.
     */
    public MainTabManager tabManager;
    @Override
    public void onBackPressed() {
        if (tabManager != null) {
            // The fragment of the selected tab gets the first chance at Back; if it is a
            // SeaPlanFragment and handleBack returns true, the activity stays open.
            Fragment fragment = tabManager.fragments.get(tabManager.selectedIndex);
            if (fragment instanceof SeaPlanFragment) {
                boolean interceptBack = ((SeaPlanFragment) fragment).handleBack();
                if (interceptBack) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    // 检查App包升级
    public UpdateDialog versionChecker;

    @Override
    public boolean useLightStatusBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        int count = 0;
        // Counts live MainActivity instances in the shared stack, skipping destroyed or finishing
        // ones.
        for (Activity activity : ActivityStack.instance.activities) {
            if (activity.getClass() == MainActivity.class && !activity.isDestroyed() && !activity.isFinishing()) {
                count += 1;
            }
        }
        // With two or more live instances, this one finishes and restarts MainActivity with
        // CLEAR_TOP and SINGLE_TOP, so the task keeps a single main screen; return skips all setup
        // below.
        if (count > 1) {
            CommonUtils.logDebug(TAG, "MainActivity count = " + count);
            finish();
            Intent it = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(it);
            return;
        }

        MainTabsInitRunnable runnable = new MainTabsInitRunnable(this);
        boolean showDialog = false;
        // The stored value is the policy version the user accepted, with 0 meaning none. For
        // example, 0 shows the full dialog, 5 shows the update dialog, and 8 or more shows
        // neither.
        int show = PushHelper.getInt2("show_privacy_policy_version", 0);
        if (show == 0) {
            new PrivacyPolicyDialog(this, new PrivacyPolicyDialogCallback(this, 8, runnable)).show();
            showDialog = true;
        } else if (show < 8) {
            new PrivacyPolicyUpdateDialog(this, new PrivacyPolicyCallback(this, 8, runnable)).show();
            showDialog = true;
        }

        // When a dialog was shown, SDK and user setup wait, and the runnable passed to the
        // callback is what carries startup on.
        if (!showDialog) {
            initSdkAndUser();
            showSplashPages();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // An instance that never ran initMainLayout set no holders, so it leaves them alone.
        if (tabManager == null) {
            return;
        }
        // Hides the badge this screen registered and drops the shared reference, so a later badge
        // update does not touch a view from a destroyed layout.
        SoftReference<View> badgeRef = BadgeHolder.viewRef;
        if (badgeRef != null) {
            View badgeView = badgeRef.get();
            if (badgeView != null) {
                badgeView.setVisibility(View.INVISIBLE);
            }
        }
        BadgeHolder.viewRef = null;
        RedDotManager.INSTANCE.setTotalView(null);
    }

    @Subscribe
    public void onFirstPageFuncGuide(FlagHolder flagHolder){
        if(flagHolder.enabled){
            needFirstPageGuide = true;
        }else{
            checkNotificationAndDialogs();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents that arrive before initialization are not handled here; initMainLayout later
        // handles the intent returned by getIntent() instead.
        if (appInitialized) {
            handleIntent(intent);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        if (appInitialized) {
            RedDotManager redDotManager = RedDotManager.INSTANCE;
            // initMainLayout resets lastRefresh to 0, so this refresh runs only once lastRefresh
            // is nonzero again.
            if (redDotManager.lastRefresh != 0L) {
                CommonUtils.logDebug(TAG, "onResume() check red dot");
                redDotManager.refresh(this, null);
            }
            AccountManager userDataManager = AccountManager.instance;
            if (userDataManager.userData != null) {
                UserApi2 server5 = ApiConfig.userApi2;
                server5.getAllTag().enqueue(new UnreadCountCallback<>());
            }
            // The flag is cleared before the resolve call, so one request triggers at most one HMS
            // Core update prompt.
            if (MsgPush.needUpdateHMSCore) {
                MsgPush.needUpdateHMSCore = false;
                RongPushClient.resolveHMSCoreUpdate(this);
            }
        }
        // A download started by the update dialog may be waiting to install when the user returns,
        // so the install is resumed here.
        if (versionChecker != null) {
            ApkUpdater apkUpdater = versionChecker.downloader;
            if (apkUpdater != null) {
                apkUpdater.resumeInstall();
            }
        }
    }

    /**
     * 初始化第三方库和自己的数据
     */
    public final void initSdkAndUser() {
        // The static flag makes DreamApp.Companion.initData run once per process, while the
        // crash-report user id below is set on every call.
        if (!appInitialized) {
            appInitialized = true;
            DreamApp.Companion.initData();//初始化数据
        }

        UserData userData = AccountManager.instance.userData;
        if (userData != null) {
            CrashReport.setUserId(userData.getPhone());
        }
    }

    /**
     * 检查权限，检查版本升级
     */
    public final void checkNotificationAndDialogs() {
        if (PushHelper.isNotificationRemindEnabled()){//提示开启通知
            boolean notificationsEnabled;
            // API 24 and later answer directly; older releases read the post-notification app op
            // through reflection, where a result of 0 means allowed.
            if (Build.VERSION.SDK_INT >= 24) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationsEnabled = notificationManager.areNotificationsEnabled();
            } else {
                // 低版本系统通过反射查询 AppOps 的通知权限
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo applicationInfo = getApplicationInfo();
                String packageName = getApplicationContext().getPackageName();
                int uid = applicationInfo.uid;
                try {
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Class[] paramTypes = new Class[3];
                    paramTypes[1] = paramTypes[0] = int.class;
                    paramTypes[2] = String.class;
                    if (((Integer) appOpsClass.getMethod("checkOpNoThrow", paramTypes)
                            .invoke(appOpsManager,
                            Integer.valueOf(((Integer) appOpsClass.getDeclaredField("OP_POST_NOTIFICATION").get(Integer.class))
                            .intValue()), Integer.valueOf(uid), packageName)).intValue() != 0) {
                        notificationsEnabled = false;
                    } else {
                        notificationsEnabled = true;
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                    notificationsEnabled = true;
                }
            }
            if (!notificationsEnabled){
                // The prompt only appears when notification reminders are switched on and
                // notifications are off; its confirm action is a NotificationSettingsAction.
                PushHelper.showConfirmDialog(this, DreamApp.getLocalizedString(R.string.need_open_notification_hint), DreamApp.getLocalizedString(R.string.go_set), null, new NotificationSettingsAction(this));
            }
        }
        CommonUtils.logDebug(TAG, "init() check red dot");
        // connect is passed as the callback of the red-dot refresh.
        RedDotManager.INSTANCE.refresh(this, RongCloudUtils::connect);
        CompanyPromptState state = CompanyPromptState.getInstance();

        boolean handled = false;
        // A claimed reward opens the profile guide and takes the place of the certification dialog
        // on this call; both paths store the prompt time under the same key.
        if (EditUserInfoGuideActivity.rewardClaimed) {
            EditUserInfoGuideActivity.rewardClaimed = false;
            startActivity(new Intent(MainActivity.this, EditUserInfoGuideActivity.class));
            state.promptTime = System.currentTimeMillis();
            PushHelper.saveLong("prompt_input_company_time", state.promptTime);
            handled = true;
        }

        if (!handled) {//尝试提示用户填写工作信息
            UserData userData = AccountManager.instance.userData;//尝试提示用户填写工作信息
            if (userData != null && !userData.isRealEmployee()) {
                long now = System.currentTimeMillis();
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. A non-employee user
                // is prompted at most once a day, and immediately when promptTime is 0.
                if (now - state.promptTime > 24 * 60 * 60 * 1000) {
                    new CertificationDialog(this).show();
                    state.promptTime = now;
                    PushHelper.saveLong("prompt_input_company_time", now);
                }
            }
        }

        // 检查App包升级
        versionChecker = new UpdateDialog(this);
        long lastCheckTime = PushHelper.getLong("check_version_time", 0L);
        // 4 * 60 * 60 * 1000 = 14,400,000 ms. With no stored time the default 0 makes the
        // difference large, so the first call always checks for an update.
        if (System.currentTimeMillis() - lastCheckTime > 4 * 60 * 60 * 1000L) {
            ApiConfig.userApi2.getUpdateVersion().enqueue(new UpdateCheckCallback(versionChecker));
        }

        // A pending web jump is cleared only once its page opens. A blank URI, or a logged-out
        // user without not_login=1, leaves the flag set for a later call.
        if (PushHelper.getBoolean2("has_web_jump", false)) {//尝试处理 web 跳转
            String data = PushHelper.getString2("web_uri", "");
            if (!StringsKt.isBlank(data)) {
                Uri uri = Uri.parse(data);
                boolean notLogin = "1".equals(uri.getQueryParameter("not_login"));
                if (notLogin || AccountManager.instance.isLoggedIn()) {
                    Intent intent = new Intent(this, UriWebActivity.class);
                    intent.setData(uri);
                    startActivity(intent);
                    PushHelper.saveBoolean("has_web_jump", false);
                }
            }
        }
    }

    /* 处理 intent 数据 */
    public final void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        CommonUtils.logDebug(TAG, "uri = " + uri.toString());
        String scheme = uri.getScheme();
        // Only the rong scheme leads to any action; other schemes, including circled-in, change
        // nothing.
        if ("circled-in".equals(scheme)) {
            uri.getPath();
        } else if ("rong".equals(scheme)) {
            String path = uri.getPath();
            if (path == null) {
                return;
            }
            if (path.startsWith("/conversationlist")) {
                // options is only logged; the next step depends only on whether the user is logged
                // in.
                String options = intent.getStringExtra("options");
                CommonUtils.logDebug(TAG, "intent.getStringExtra(\"options\") = " + options);
                LoginCheckTabRunnable runnable = new LoginCheckTabRunnable(this);
                if (AccountManager.instance.isLoggedIn()) {
                    runnable.run();
                } else {
                    // A logged-out user goes to login instead, and LoginCheckTabRunnable is not
                    // run here.
                    LoginActivity.start(this);//准备登录
                }
            } else if (path.startsWith("/push_message")) {
                CommonUtils.logDebug(TAG, "从融云开发者后台广播推送-广播消息-推送中，发起远程推送");
            }
        }
    }


    public final void initMainLayout() {
        setContentView(R.layout.activity_main);
        View view = findViewById(R.id.company_vip_msg_count);
        // Hides a badge view left registered by an earlier layout before the new view replaces it
        // in the shared holder.
        SoftReference<View> oldBadgeRef = BadgeHolder.viewRef;
        if (oldBadgeRef != null) {
            View oldBadgeView = oldBadgeRef.get();
            if (oldBadgeView != null) {
                oldBadgeView.setVisibility(View.INVISIBLE);
            }
        }
        if (view == null) {
            BadgeHolder.viewRef = null;
        } else {
            SoftReference<View> badgeRef = BadgeHolder.viewRef = new SoftReference<>(view);
            int badgeCount = BadgeHolder.count;
            View badgeView = badgeRef.get();
            if (badgeView != null) {
                if (badgeCount > 0) {
                    badgeView.setVisibility(View.VISIBLE);
                    if (badgeView instanceof TextView) {
                        ((TextView) badgeView).setText(badgeCount > 99 ? "99+" : String.valueOf(badgeCount));
                    }
                } else {
                    badgeView.setVisibility(View.INVISIBLE);
                }
            }
        }

        RedDotManager redDotManager = RedDotManager.INSTANCE;
        // Zeroing lastRefresh here is what keeps onResume from refreshing the red dot until it is
        // set again.
        redDotManager.lastRefresh = 0L;
        redDotManager.setTotalView(findViewById(R.id.main_tab_msg_count));
        // Created after setContentView and before handleIntent, so intent handling and the tab
        // selection below can use it.
        tabManager = new MainTabManager(this);

        handleIntent(getIntent());

        // If selectedIndex is still 0 after the intent is handled, the first tab is selected
        // through selectTab with its view.
        if (tabManager.selectedIndex == 0) {
            View tabView = tabManager.tabViews.get(0);
            tabManager.selectTab(tabView);
        }

        // DeferredMainSetupTask runs 1500 ms later on the shared main handler, after the layout is
        // in place.
        MainHandlerHolder.mainHandler.postDelayed( new DeferredMainSetupTask(this), 1500);
    }

    public final void showSplashPages() {
        boolean showSplashPage1 = PushHelper.getBoolean2("show_splash_page1", true);
        if (showSplashPage1) {
            // The flag is cleared before the intro is shown, so the intro appears only once even
            // if the app is closed partway through.
            PushHelper.saveBoolean("show_splash_page1", false);
            setContentView(R.layout.activity_splash_page);
            ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
            LayoutInflater inflater = LayoutInflater.from(this);
            View pageView1 = inflater.inflate(R.layout.layout_splash_page1, null);
            View jumpBtn1 = pageView1.findViewById(R.id.jump);
            // Each page's button gets its own listener: the two jump buttons on pages one and two,
            // and the start button on page three.
            jumpBtn1.setOnClickListener(new MainActivityClickListener(this));
            View pageView2 = inflater.inflate(R.layout.layout_splash_page2, null);
            View jumpBtn2 = pageView2.findViewById(R.id.jump);
            jumpBtn2.setOnClickListener(new MainNavClickListener(this));
            View pageView3 = inflater.inflate(R.layout.layout_splash_page3, null);
            View startUseBtn = pageView3.findViewById(R.id.start_use);
            startUseBtn.setOnClickListener(new MainViewClickListener(this));
            List<View> pageViews = new ArrayList<>();
            pageViews.add(pageView1);
            pageViews.add(pageView2);
            pageViews.add(pageView3);
            ListPagerAdapter<View> adapter = new ListPagerAdapter<View>(pageViews);
            viewPager.setAdapter(adapter);

            IndicatorView indicatorView = (IndicatorView) findViewById(R.id.indicator_view);
            // The indicator gets two dot drawables and the value 18, then tracks the pager's
            // pages.
            indicatorView.setDotDrawables(R.drawable.shape_corner100_e5ecf3, R.drawable.shape_corner100_blue, 18);
            indicatorView.setDotSize(7, 7);
            indicatorView.bindViewPager(viewPager);
        } else {
            // When the intro has been shown before, the main layout is built at once.
            initMainLayout();
        }
    }

}
