/*
 * Launches MainActivity through launch(), which sets it up and settles it for 300 ms, then checks
 * which dialog or tab views follow from the stored consent version, the splash flag and sign-in.
 * Only the signed-in test presets both stored values. The first test relies on no consent being
 * stored, and the second on an older stored version. The fresh AccountManager leaves the first two
 * tests signed out.
 */
package com.fennovia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.PrivacyPolicyDialog;
import app.dialog.PrivacyPolicyUpdateDialog;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.ui.main.MainActivity;

/** S1: the start from the launcher: privacy consent, init, first-run splash pages, the tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshSession() {
        AccountManager.instance = new AccountManager();
    }

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        return activity;
    }

    private static int visibility(MainActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void firstRunAsksConsentThenShowsSplashPagesThenTheTabsLoggedOut() {
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog);
        // The first text must name the privacy policy, which checks that the dialog filled in its
        // content and not only that it has the right class.
        assertTrue(Screens.texts(dialog.getWindow().getDecorView()).get(0).contains("Privacy Policy"));

        dialog.findViewById(R.id.agree).performClick();
        Screens.settle(300);
        // Agreeing must store the current version, 8. The update-dialog test stores 5 to stand for
        // an acceptance of an older policy.
        assertEquals(8, PushHelper.getInt2("show_privacy_policy_version", 0));
        View jump = activity.findViewById(R.id.jump);
        // findViewById returns null when no splash pages were shown, and the assertion message
        // names that case.
        assertNotNull("first run shows the splash pages", jump);

        jump.performClick();
        Screens.settle(300);
        // Signed out after the splash pages, only the first page and mine tabs are visible. The
        // circle, company VIP and message tabs must be gone.
        assertNotNull(activity.tabManager);
        assertEquals(View.VISIBLE, visibility(activity, R.id.first_page_tag));
        assertEquals(View.GONE, visibility(activity, R.id.my_circle));
        assertEquals(View.GONE, visibility(activity, R.id.company_vip));
        assertEquals(View.GONE, visibility(activity, R.id.message));
        assertEquals(View.VISIBLE, visibility(activity, R.id.mine));
    }

    @Test
    public void anOlderAcceptedPolicyAsksAgainWithTheUpdateDialog() {
        PushHelper.saveInt("show_privacy_policy_version", 5);
        launch();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PrivacyPolicyUpdateDialog);
    }

    @Test
    public void signedInTheFiveTabsShowWithoutSplashPages() throws Exception {
        // Preset so that neither consent nor the first splash page comes before the tabs. Once
        // signed in, all five tab views must be visible.
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");

        MainActivity activity = launch();
        assertNotNull(activity.tabManager);
        for (int id : new int[]{R.id.first_page_tag, R.id.my_circle, R.id.company_vip, R.id.message, R.id.mine}) {
            assertEquals(View.VISIBLE, visibility(activity, id));
        }
    }
}
