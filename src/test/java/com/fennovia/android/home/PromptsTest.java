/*
 * Tests the prompts MainActivity shows after start for a newly registered, uncertified account.
 * The setup resets the certification prompt time held in a static singleton, presets stored flags
 * and registers. launch() waits for setup, moves the main looper past the delayed prompts and
 * waits again. shownTexts gathers the texts of dialogs still showing. The once-a-day rule is
 * checked by launching twice in one test. When rewardClaimed is set, the edit-info guide opens
 * instead of the certification dialog and the flag is cleared.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.guide.CertificationDialog;
import app.session.AccountManager;
import app.session.CompanyPromptState;
import c.m.d.y7.PushHelper;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.guide.EditUserInfoGuideActivity;
import com.fennovia.android.ui.main.MainActivity;

/** S14: the prompts after the start - notification permission, the daily certification dialog, the edit-info guide. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    @Before
    public void signedInUncertified() throws Exception {
        AccountManager.instance = new AccountManager();
        // Zero means no earlier certification prompt is recorded, so the first launch in each test
        // is due to show the dialog.
        CompanyPromptState.getInstance().promptTime = 0; // statics outlive a test in one sandbox
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        PushHelper.saveBoolean("first_page_func_guide_20221108", false);
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        // Idling 1600 ms goes 100 ms past the delay, so the delayed prompts have run before the
        // final settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // the prompts come 1.5 s after the start
        Screens.settle(500);
        return activity;
    }

    private static List<String> shownTexts() {
        List<String> out = new ArrayList<>();
        // getShownDialogs also keeps dialogs that were dismissed, so only those still showing
        // contribute texts.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) out.addAll(Screens.texts(d.getWindow().getDecorView()));
        return out;
    }

    @Test
    public void notificationsOffAndUncertifiedPromptOnceADay() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled, launch must show the dialog asking to turn them on.
        shadowOf(nm).setNotificationsEnabled(false);
        MainActivity activity = launch();
        assertTrue(shownTexts().toString(), shownTexts().contains(activity.getString(R.string.need_open_notification_hint)));
        Dialog certify = ShadowDialog.getLatestDialog();
        assertTrue(certify instanceof CertificationDialog);
        // The dialog's confirm button opens the certification screen, checked by its simple class
        // name.
        certify.findViewById(R.id.sure).performClick();
        assertEquals("UserCertificationActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));

        // Clears the record of shown dialogs, so the next loop sees only what the second launch
        // shows.
        ShadowDialog.reset();
        // Same day and promptTime now set by the first launch, so this launch must show no
        // CertificationDialog.
        launch();
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof CertificationDialog);
    }

    @Test
    public void afterRegisteringTheEditInfoGuideComesInsteadOfTheDialog() {
        EditUserInfoGuideActivity.rewardClaimed = true; // as the register screen leaves it
        MainActivity activity = launch();
        // The guide activity is started in place of the certification dialog.
        assertEquals(EditUserInfoGuideActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof CertificationDialog);
        // Starting the guide clears the flag, so the guide comes only once after registering.
        assertFalse(EditUserInfoGuideActivity.rewardClaimed);
    }

    @Test
    public void theEditDialogShowsTheTextAndButtonItIsGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The third string fills the input and the fourth labels the sure button, which is all the
        // assertions below check.
        PushHelper.showEditDialog(activity, "Group name", "", "Traders", "Rename", null, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Traders", ((EditText) dialog.findViewById(R.id.input_info)).getText().toString());
        assertEquals("Rename", ((TextView) dialog.findViewById(R.id.sure)).getText().toString());
    }
}
