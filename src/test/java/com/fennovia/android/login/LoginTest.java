/*
 * Exercises login, registration, password reset and change, the terms links and the country code
 * picker against the server. Each test starts from a new, logged-out AccountManager. The
 * registered helper stores the MD5 hash of the password, so screens that hash the typed password
 * can match it. Screen steps go through type and click, and click settles after every tap. Results
 * on the server are checked with serverAccepts, which logs in through the user API.
 */
package com.fennovia.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.country.RegisterCountryActivity;
import com.fennovia.android.ui.guide.EditUserInfoGuideActivity;
import com.fennovia.android.ui.login.LoginActivity;
import com.fennovia.android.ui.login.LoginActivity2;
import com.fennovia.android.ui.login.ModifyPasswordActivity;
import com.fennovia.android.ui.login.RegisterActivity;
import com.fennovia.android.ui.login.RetrievePasswordActivity;
import com.fennovia.android.ui.main.MainActivity;
import dream.base.ui.web.WebActivity;

/** L1-L6, S9: log in, register, passwords, terms, phone country code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the phone field draws its digits: fonts need real metrics
public class LoginTest {

    @Before
    public void freshSession() {
        AccountManager.instance = new AccountManager();
        AccountManager.instance.logout();
    }

    /** An account registered as the register screen does (hashed password), then signed out. */
    static String registered(String password) throws Exception {
        String phone = Accounts.newPhone();
        Accounts.registerAndSignIn(phone, CommonUtils.md5(password));
        // Signing out at the end means a test must log in itself before anything needs a session.
        AccountManager.instance.logout();
        return phone;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Every click is followed by a short settle, so the caller's next assert sees what the tap
        // led to.
        Screens.settle(400);
    }

    /**
     * Checks a password on the server directly. The phone is saved into the session first because
     * the login call takes only the hashed password. The answer's success flag is returned, and
     * the saved phone stays in the session afterwards.
     */
    static boolean serverAccepts(String phone, String password) throws Exception {
        AccountManager.instance.saveMobile(phone);
        return ApiConfig.userApi.login(CommonUtils.md5(password)).execute().body().isSuccess();
    }

    @Test
    public void passwordLoginSignsInAndOpensTheMainScreen() throws Exception {
        String phone = registered("secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.input_phone, phone);
        type(a, R.id.input_password, "secret1");
        // select_icon ticks the terms box; without it the login click is refused, as the next test
        // shows.
        click(a, R.id.select_icon);
        click(a, R.id.login);
        assertTrue(AccountManager.instance.isLoggedIn());
        assertEquals(phone, AccountManager.instance.userData.getPhone());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesWithoutTheTermsAndShowsTheServersWordOnAWrongPassword() throws Exception {
        String phone = registered("secret1");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.input_phone, phone);
        type(a, R.id.input_password, "wrong12");
        click(a, R.id.login);
        assertTrue(a.findViewById(R.id.login).isEnabled());
        // The first click, made before the terms are accepted, must leave the button enabled and
        // the error text empty, so the refusal never shows as a server error.
        assertEquals("", a.errorInfo.getText().toString());
        click(a, R.id.select_icon);
        click(a, R.id.login);
        assertFalse(AccountManager.instance.isLoggedIn());
        // The error text is the server's message as it stands.
        assertEquals("phone or password wrong", a.errorInfo.getText().toString());
        assertTrue(a.findViewById(R.id.login).isEnabled());
    }

    @Test
    public void smsCodeLoginSignsIn() throws Exception {
        String phone = registered("secret1");
        LoginActivity2 a = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        type(a, R.id.input_phone, phone);
        click(a, R.id.get_auto_code);
        // The code the server sent is read from the test inbox for that phone.
        type(a, R.id.input_auth_code, Accounts.inbox(phone));
        click(a, R.id.select_icon);
        click(a, R.id.login);
        assertTrue(AccountManager.instance.isLoggedIn());
        assertEquals(phone, AccountManager.instance.userData.getPhone());
    }

    @Test
    public void registeringSignsInAndTheMainScreenShowsTheRewardGuide() throws Exception {
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        PushHelper.saveBoolean("first_page_func_guide_20221108", false); // the home page's own guide would come first
        String phone = Accounts.newPhone();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.input_phone, phone);
        click(a, R.id.get_auto_code);
        type(a, R.id.input_auth_code, Accounts.inbox(phone));
        type(a, R.id.input_password, "secret1");
        click(a, R.id.select_icon);
        click(a, R.id.register);
        assertTrue(AccountManager.instance.isLoggedIn());
        // The server must accept the plain password through its hash, which shows the register
        // screen hashed what was typed.
        assertTrue(serverAccepts(phone, "secret1"));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600)); // the start's prompts come 1.5 s later
        Screens.settle(300);
        // After that delay, the first screen the main screen starts must be the profile guide
        // showing the certification reward.
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(EditUserInfoGuideActivity.class.getName(), guide.getComponent().getClassName());
        EditUserInfoGuideActivity g = Robolectric.buildActivity(EditUserInfoGuideActivity.class, guide).setup().get();
        assertTrue(((TextView) g.findViewById(R.id.certification_reward)).getText().length() > 0);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = registered("secret1");
        RetrievePasswordActivity a = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(a, R.id.input_phone, phone);
        click(a, R.id.get_auto_code);
        type(a, R.id.input_auth_code, Accounts.inbox(phone));
        type(a, R.id.input_password, "newpass2");
        click(a, R.id.complete);
        // The screen closes on success, and afterwards the server accepts only the new password.
        assertTrue(a.isFinishing());
        assertTrue(serverAccepts(phone, "newpass2"));
        assertFalse(serverAccepts(phone, "secret1"));
    }

    @Test
    public void theSignedInUserChangesThePassword() throws Exception {
        String phone = Accounts.newPhone();
        Accounts.registerAndSignIn(phone, CommonUtils.md5("secret1"));
        ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        a.oldPassword.setText("secret1");
        a.newPassword.setText("newpass2");
        // A confirmation that differs from the new password keeps the screen open. Only matching
        // values let save close the screen and change the password on the server.
        a.confirmPassword.setText("newpass3");
        click(a, R.id.save);
        assertFalse(a.isFinishing());
        a.confirmPassword.setText("newpass2");
        click(a, R.id.save);
        assertTrue(a.isFinishing());
        assertTrue(serverAccepts(phone, "newpass2"));
    }

    @Test
    public void theTermsLinksOpenTheAgreementAndThePolicy() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView content = a.findViewById(R.id.protocol_content);
        // The terms text must carry exactly two clickable spans, the agreement first and the
        // policy second. Each span's intent is consumed right after its click.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(content);
        Intent agreement = shadowOf(a).getNextStartedActivity();
        links[1].onClick(content);
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("web_url").endsWith("user-protocol/"));
        assertTrue(policy.getStringExtra("web_url").endsWith("privacy-policy/"));
    }

    @Test
    public void aPickedCountryCodeIsShownAndSentWithTheCode() throws Exception {
        LoginActivity2 login = Robolectric.buildActivity(LoginActivity2.class).setup().get();
        type(login, R.id.input_phone, "13700000000");
        click(login, R.id.get_auto_code); // checks the phone under +86 first
        click(login, R.id.country_number);
        // The picker is started for a result, and that same intent builds the picker screen and
        // later routes its result back.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        RegisterCountryActivity c = Robolectric.buildActivity(RegisterCountryActivity.class, pick).setup().get();
        Screens.settle(600);
        ((EditText) c.findViewById(R.id.search_area)).setText("japan");
        RecyclerView list = c.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        // Measuring and laying out the list creates its rows, so getChildAt(0) has a view to
        // click. The search for japan must leave exactly one match.
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertTrue(c.isFinishing());
        // The picker's result code and intent are handed to the login screen by hand, since the
        // two activities were built separately.
        shadowOf(login).receiveResult(pick, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        assertEquals("+81", ((TextView) login.findViewById(R.id.country_number)).getText().toString());

        // A new phone with its first four characters replaced by 90 gives a number for the new
        // country: for example, 13700001234 becomes 900001234.
        String phone = "90" + Accounts.newPhone().substring(4);
        type(login, R.id.input_phone, phone);
        click(login, R.id.get_auto_code);
        // The inbox is keyed by the phone with &cc=81 appended, so a six-character code there
        // shows the code went out under +81.
        assertEquals("auth code to +81", 6, Accounts.inbox(phone + "&cc=81").length());
        // Only a code was sent, so no user data exists in the session.
        assertNull(AccountManager.instance.userData);
    }
}
