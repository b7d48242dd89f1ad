/*
 * Tests the settings, privacy and contact screens for a freshly registered user who is connected
 * to RongCloud before each test. Helpers build SettingActivity, pick rows in the newest ListDialog
 * and read RongIMClient's quiet hours through its callback. Results are checked on screen, in
 * PushHelper's stored flags, in the session held by AccountManager and by calling the server with
 * ApiConfig. Tests that log out or unregister put back session data by hand to prove that the
 * server rejects the old token or login.
 */
package com.fennovia.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import app.dialog2.ListDialog;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.setting.ContactUsActivity;
import com.fennovia.android.ui.setting.PrivacyActivity;
import com.fennovia.android.ui.setting.SettingActivity;
import dream.base.utils.RongCloudUtils;
import io.rong.imlib.RongIMClient;

/** P7-P9: settings, profile visibility, contacting customer service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

    /**
     * Kept so the unregister test can try to sign in again with the same number.
     */
    private String phone;

    @Before
    public void signIn() throws Exception {
        // A new AccountManager per test, then a new phone and registration, so no test signs in as
        // an account another test changed.
        AccountManager.instance = new AccountManager();
        phone = Accounts.newPhone();
        Accounts.registerAndSignIn(phone, "secret1");
        RongCloudUtils.connect();
        Screens.settle(200);
    }

    static SettingActivity settings() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.settle(300);
        return a;
    }

    static void chooseInList(int position) {
        ListView list = ((ListDialog) ShadowDialog.getLatestDialog()).listView;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Screens.settle(500);
    }

    /**
     * Returns an array of two: index 0 is -1 when no quiet start is set and 0 otherwise, index 1
     * is the span in minutes. If neither callback runs before the settle ends, it returns null and
     * the caller's index read throws.
     */
    static int[] quietHours() {
        AtomicReference<int[]> got = new AtomicReference<>();
        RongIMClient.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String start, int span) {
                got.set(new int[]{start == null ? -1 : 0, span});
            }

            @Override
            public void onError(RongIMClient.ErrorCode code) {
            }
        });
        // The callback runs on the looper, so the settle is needed before got holds a value.
        Screens.settle(100);
        return got.get();
    }

    @Test
    public void theTitleAndTheRowsShowInsideTheWindow() {
        SettingActivity a = settings();
        assertEquals("Setting", ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        // Height of the whole window, used as the lower bound each row's top must stay above.
        int window = a.getWindow().getDecorView().getHeight();
        for (int id : new int[]{R.id.top_title, R.id.modify_pwd}) {
            int[] at = new int[2];
            a.findViewById(id).getLocationInWindow(at);
            // A row counts as visible when it has a height above zero and its top lies inside the
            // window.
            assertTrue(at[1] + " of " + window, a.findViewById(id).getHeight() > 0 && at[1] < window);
        }
    }

    @Test
    public void theSwitchesTurnNewMessageRemindersIntoAWholeDayOfQuietAndBack() {
        SettingActivity a = settings();
        assertTrue(a.newMsgRemindEnabled);
        a.findViewById(R.id.new_msg_remind).performClick();
        Screens.settle(200);
        assertFalse(a.newMsgRemindEnabled);
        // A quiet span of 1439 minutes is 23 × 60 + 59, the whole day from 00:00 to 23:59.
        assertEquals("quiet the whole day, 00:00 to 23:59", 1439, quietHours()[1]);
        a.findViewById(R.id.new_msg_remind).performClick();
        Screens.settle(200);
        assertTrue(a.newMsgRemindEnabled);
        assertEquals(0, quietHours()[1]);

        // The current values are read first and each toggle is checked as a flip, so the test
        // holds whatever PushHelper had stored before.
        boolean notify = PushHelper.isNotificationRemindEnabled(), friend = PushHelper.isAddFriendRemindEnabled();
        a.findViewById(R.id.notification_remind).performClick();
        a.findViewById(R.id.add_friend_remind).performClick();
        assertEquals(!notify, PushHelper.isNotificationRemindEnabled());
        assertEquals(!friend, PushHelper.isAddFriendRemindEnabled());
    }

    @Test
    public void cacheSizeIsShownAndCleared() {
        SettingActivity a = settings();
        TextView size = a.findViewById(R.id.cache_size);
        // The size text may end in "M" or "B" depending on how much is cached.
        assertTrue(size.getText().toString().endsWith("M") || size.getText().toString().endsWith("B"));
        a.findViewById(R.id.clear_cache).performClick();
        Screens.settle(500);
        assertEquals("0.0 M", size.getText().toString());
    }

    @Test
    public void rateOpensTheMarketAndLanguageSwitchesToEnglish() {
        SettingActivity a = settings();
        a.findViewById(R.id.grade).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        a.findViewById(R.id.switch_language).performClick();
        // Row 1 of the language list is English; picking it restarts MainActivity.
        chooseInList(1);
        assertEquals(a.getString(R.string.english), ((TextView) a.findViewById(R.id.current_language)).getText().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndInTheApp() throws Exception {
        // The signed-in user, token included, is kept so it can be restored after logout.
        com.fennovia.android.bean.UserData signedIn = AccountManager.instance.userData;
        SettingActivity a = settings();
        a.findViewById(R.id.logout).performClick();
        chooseInList(0);
        assertFalse(AccountManager.instance.isLoggedIn());
        assertTrue(a.isFinishing());
        // Putting the old user back makes the next request carry the logged-out session; the
        // server must refuse it.
        AccountManager.instance.userData = signedIn;
        assertFalse("the old token is refused", ApiConfig.userApi2.getUserPage().execute().body().isSuccess());
    }

    @Test
    public void unregisteringDeletesTheAccount() throws Exception {
        SettingActivity a = settings();
        a.findViewById(R.id.unregister_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(500);
        assertFalse(AccountManager.instance.isLoggedIn());
        // The number is stored again so the login attempt below is made for the deleted account.
        AccountManager.instance.saveMobile(phone);
        RegisterOrLoginData login = ApiConfig.userApi.login(app.chat.text.CommonUtils.md5("secret1")).execute().body();
        assertFalse(login.isSuccess());
    }

    @Test
    public void profileVisibilityOnlyMeHidesTheContactsFromOthers() throws Exception {
        String me = AccountManager.instance.userData.getUserId();
        // Contacts are set first so there is something for the "only me" setting to hide.
        ApiConfig.userApi2.updateContacts("me@example.org", "[]", "[]").execute();
        SettingActivity s = settings();
        s.findViewById(R.id.privacy).performClick();
        // PrivacyActivity is built from the very intent SettingActivity started, keeping any
        // extras it passed.
        PrivacyActivity a = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.privacy).performClick();
        // Row 2 is "only me"; the session's user then holds privatetype "2".
        chooseInList(2);
        assertEquals(a.getString(R.string.only_me), a.rangeView.getText().toString());
        assertEquals("2", AccountManager.instance.userData.getPrivatetype());

        // Registering a second user in a new session lets the first user's data be read as another
        // person, and the contact must come back null.
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        assertNull(ApiConfig.userApi2.getUserData(me).execute().body().getUserData().getContact());
    }

    @Test
    public void contactUsOpensTheCustomerServiceChat() {
        ContactUsActivity a = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        a.findViewById(R.id.customer).performClick();
        Screens.settle(300);
        Intent chat = shadowOf(a).getNextStartedActivity();
        // The customer service chat intent must carry this fixed number in its URI.
        assertTrue(chat.toUri(0), chat.toUri(0).contains("8613900000000"));
    }
}
