/*
 * Robolectric tests for the report-a-user screen. The setup registers two accounts, so the second
 * one is signed in and reports the first. Each test opens ComplaintActivity with a user_id extra
 * and drives it by clicks. It then waits with Screens.settle for the server reply before checking
 * the latest toast and whether the activity is finishing.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.complaint.ComplaintActivity;

/** S12: report a user - a reason is required, the report goes to the server, the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    /**
     * Id of the first account registered in setup, the user who gets reported.
     */
    private String reported;

    @Before
    public void twoAccounts() throws Exception {
        // A new AccountManager before each registration keeps the two sign-ins apart; the second
        // registration runs last, so its account is the reporter.
        AccountManager.instance = new AccountManager();
        reported = Accounts.registerAndSignIn(Accounts.newPhone(), "secret1").getUserData().getUserId();
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret2");
    }

    private static ComplaintActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplaintActivity.class).putExtra("user_id", userId);
        return Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
    }

    @Test
    public void reportAUserWithAReason() {
        ComplaintActivity activity = open(reported);
        // Submitting before any reason is chosen only raises the select-a-reason toast; the
        // activity stays open and the form can still be filled.
        activity.findViewById(R.id.right_txt).performClick();
        assertEquals(activity.getString(R.string.select_complaint_reason), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cause2).performClick();
        ((EditText) activity.findViewById(R.id.input_desc)).setText("sends the same offer every hour");
        activity.findViewById(R.id.right_txt).performClick();
        // Gives the report request time to reach the server and its reply time to come back before
        // the toast is read.
        Screens.settle(600);
        assertEquals(activity.getString(R.string.complaint_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aReportOnNoKnownUserLeavesTheFormOpen() {
        // No account has this id, so the report does not succeed and the activity must not finish.
        ComplaintActivity activity = open("no-such-user");
        activity.findViewById(R.id.cause1).performClick();
        activity.findViewById(R.id.right_txt).performClick();
        Screens.settle(600);
        assertFalse(activity.isFinishing());
    }
}
