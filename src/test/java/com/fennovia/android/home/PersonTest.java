/*
 * Tests the basic-info tab of a person's page. home() calls UserHomeActivity.start from a plain
 * host activity and builds the activity from the intent that call started, so the extras are
 * exactly those start puts in. People.signIn replaces the session each time it is called, so the
 * last call decides who is viewing the page.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.user_home.UserHomeActivity;

/** S13: the basic-info tab of a person's page, another's and one's own (friend request and delete: company/UserHomeTest). */
@RunWith(RobolectricTestRunner.class)
public class PersonTest {

    private static UserHomeActivity home(String userId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UserHomeActivity.start(host, userId, 0);
        // The intent captured from the host carries the extras UserHomeActivity.start set, so the
        // screen is built as a real launch would build it.
        UserHomeActivity activity = Robolectric.buildActivity(UserHomeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Screens.settle(800);
        return activity;
    }

    @Test
    public void anotherPersonsBasicInfoShowsTheirCompany() throws Exception {
        // The other person is signed in first only to learn their id; signing in 13900000001
        // afterwards makes that person the viewer.
        String other = People.signIn("13900000002");
        People.signIn("13900000001");
        UserHomeActivity page = home(other);
        List<String> shown = Screens.screen(page);
        assertTrue(shown.toString(), shown.contains("Export sales") && shown.contains("Pearl River Electronics Co., Ltd."));
        // The account_stop view stays hidden on this person's page.
        assertEquals(View.GONE, page.findViewById(R.id.account_stop).getVisibility());
    }

    @Test
    public void onesOwnBasicInfoOffersToCompleteTheProfile() throws Exception {
        String me = People.signIn("13900000001");
        UserHomeActivity page = home(me);
        TextView edit = page.findViewById(R.id.edit_info);
        // On one's own page the edit-info layout is shown, and its button carries some non-empty
        // text.
        assertEquals(View.VISIBLE, page.findViewById(R.id.edit_info_layout).getVisibility());
        assertTrue(edit.getText().toString(), edit.getText().length() > 0);
        edit.performClick();
        // Strips everything up to the last dot, so the check holds whether the short class name is
        // relative or fully qualified.
        assertEquals("MyInfoActivity", shadowOf(page).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }
}
