/*
 * Checks session rules against the server the app's services point at. Each test starts with a new
 * AccountManager and with the stored consent version and first splash flag preset. Tests sign in
 * through Accounts, then use ApiConfig's services in two ways. A synchronous execute() sets up
 * state or reads an answer. An enqueue() with Quiet lets ResultCallback handle the answer on the
 * main looper. Screens.settle drains that looper before the asserts read the session, the latest
 * toast or the next started activity.
 */
package com.fennovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiConfig;
import app.api.callback.ResultCallback;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.bean.UserDataBean;
import com.fennovia.android.ui.common.WatchUpLimitActivity;
import com.fennovia.android.ui.gold.ExchangeRecordActivity;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.main.MainActivity;
import dream.base.http.base2.HttpResult;
import retrofit2.Call;
import retrofit2.Response;

/** S2: the session: staying signed in, a token the server drops, need-login, the view limit. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /** Does nothing with a success: the rules under test are ResultCallback's own. */
    private static class Quiet<T extends HttpResult> extends ResultCallback<T> {
        /**
         * Left empty, so any effect the tests see after a queued request comes from ResultCallback
         * itself and not from this subclass.
         */
        @Override
        public void onSuccess(Call<T> call, Response<T> response, T result) {
        }
    }

    @Before
    public void freshSession() {
        // A new AccountManager makes each test start from what is stored rather than from the
        // in-memory session an earlier test left behind.
        AccountManager.instance = new AccountManager();
        // StartTest expects 8 to be the version stored after consent. With it and the first splash
        // flag preset, a launched MainActivity meets neither the consent dialog nor the first
        // splash page.
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
    }

    private static String nextStarted() {
        // Pops the next activity start the application recorded and returns its class name, or
        // null when none is pending. The view-limit test calls it only to discard the start that
        // MainActivity's setup records.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void theSessionOutlivesARestartAndTheServerStillKnowsIt() throws Exception {
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        String token = AccountManager.instance.getToken();

        // A second AccountManager stands in for a restart of the app. It must rebuild the
        // signed-in state and the same token from storage, and a real request made with it must
        // still succeed on the server.
        AccountManager.instance = new AccountManager();
        assertTrue(AccountManager.instance.isLoggedIn());
        assertEquals(token, AccountManager.instance.getToken());
        String me = AccountManager.instance.userData.getUserId();
        assertTrue(ApiConfig.userApi2.getUserData(me).execute().body().isSuccess());
    }

    @Test
    public void aTokenTheServerDroppedSignsOutAndReturnsToTheMainScreen() throws Exception {
        String phone = Accounts.newPhone();
        Accounts.registerAndSignIn(phone, "secret1");
        String token = AccountManager.instance.getToken();
        // Resetting the password through the code sent to the phone is expected to make the server
        // drop the old token. The app still holds that token, which the equality check confirms
        // before any queued request runs.
        ApiConfig.authApi.sendResetAuthCode(AccountManager.instance.getCountryCode(), phone).execute();
        assertTrue(ApiConfig.userApi.resetPassword(Accounts.inbox(phone), "secret2").execute().body().isSuccess());
        assertEquals(token, AccountManager.instance.getToken());

        // Goes out with the dropped token. The test expects ResultCallback to sign out and start
        // MainActivity once settle delivers the answer.
        ApiConfig.userApi2.getUserData(AccountManager.instance.userData.getUserId()).enqueue(new Quiet<UserDataBean>());
        Screens.settle(1000);

        assertFalse(AccountManager.instance.isLoggedIn());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    @Test
    public void signedOutAScreenThatNeedsLoginOpensLoginAndCloses() {
        // Built while signed out. create() alone is enough for the screen to finish itself with
        // LoginActivity started.
        Activity screen = Robolectric.buildActivity(ExchangeRecordActivity.class).create().get();
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    @Test
    public void signedOutARequestThatNeedsLoginShowsTheServersWord() throws Exception {
        // The same request runs twice. The first, synchronous run reads the server's need-login
        // answer. The queued second run lets ResultCallback show that answer's message as the
        // latest toast.
        UserDataBean answer = ApiConfig.userApi2.getUserData("someone").execute().body();
        assertTrue(answer.isNeedLogin());
        ApiConfig.userApi2.getUserData("someone").enqueue(new Quiet<UserDataBean>());
        Screens.settle(1000);
        assertEquals(answer.getMessage(), ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.instance.isLoggedIn());
    }

    @Test
    public void pastTheDaysViewLimitTheLimitPageReplacesTheScreen() throws Exception {
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // MainActivity is set up first so there is a screen for the limit page to replace. The
        // start its setup records is then discarded, so the later check sees only the limit page's
        // start.
        Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted();
        for (int i = 1; i <= 10; i++) {
            // Ten company views, C1001 to C1010 from the format of 1000 + i, each still succeed
            // while using up the day's limit.
            assertTrue(ApiConfig.tradeApi.getCompanyBaseInfo(String.format("C%04d", 1000 + i)).execute().body().isSuccess());
        }
        // The first request past the limit carries the server's limit answer to ResultCallback.
        // The test expects that answer to start WatchUpLimitActivity and finish the screen.
        ApiConfig.userApi2.getUserData("8613900000001").enqueue(new Quiet<UserDataBean>());
        Screens.settle(1000);

        assertEquals(WatchUpLimitActivity.class.getName(), nextStarted());
        assertTrue(screen.isFinishing());
    }
}
