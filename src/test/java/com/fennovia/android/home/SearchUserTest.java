/*
 * Drives the people-search screen end to end against the server, with a freshly registered and
 * signed-in account before each test. The single test first reads the recommended list, then types
 * a keyword and narrows the results by industry and then by the certified-only toggle. It ends by
 * opening the first remaining person. The rows helper is read again after every step, so each
 * assertion sees the list exactly as the last filter left it. The order of the steps matters: the
 * industry filter acts on the keyword results, and the certified toggle acts on the
 * industry-filtered ones.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.search.IndustryPickerCallback;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.search.SearchUserActivity;

/** S6: find people by keyword, industry and certified only; recommended people; open a person's page. */
@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {

    @Before
    public void signedIn() throws Exception {
        // Replacing the shared AccountManager instance gives each test its own session before a
        // new phone number is registered, so no sign-in carries over between tests.
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    private static String rows(SearchUserActivity activity) {
        // Joins the text of the result list's rows with newlines, so one contains check can find a
        // company name anywhere in the list.
        return String.join("\n", Rows.of(activity.findViewById(R.id.recycler_view), 0));
    }

    @Test
    public void findPeopleNarrowByIndustryAndCertificationThenOpenOne() {
        SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        Screens.settle(500);
        // The recommended list is read from its own view, separate from the search results, before
        // any keyword is typed.
        String recommended = String.join("\n", Rows.of(activity.findViewById(R.id.recommend_user), 0));
        assertTrue(recommended, recommended.contains("Blue Loom Textiles Co., Ltd."));

        ((EditText) activity.findViewById(R.id.input_key)).setText("s");
        // The wait after setting the text lets the keyword search finish before rows are read. The
        // one-letter keyword is broad enough to match both the apparel and the polymers company.
        Screens.settle(800);
        String all = rows(activity);
        assertTrue(all, all.contains("Westbrook Apparel Inc.") && all.contains("Thames Polymers Ltd."));

        // Calling the picker callback directly with index 10 applies the industry filter without
        // opening the picker. Both textile-related companies must stay and the polymers one must
        // drop out.
        new IndustryPickerCallback(activity).invoke(10); // Textiles and textile articles
        Screens.settle(800);
        String textiles = rows(activity);
        assertTrue(textiles, textiles.contains("Blue Loom Textiles Co., Ltd.") && textiles.contains("Westbrook Apparel Inc."));
        assertFalse(textiles, textiles.contains("Thames Polymers Ltd."));

        // Toggling certified-only on top of the industry filter keeps the certified company and
        // drops the uncertified one.
        activity.findViewById(R.id.certification_user).performClick();
        Screens.settle(800);
        String certified = rows(activity);
        assertTrue(certified, certified.contains("Blue Loom Textiles Co., Ltd."));
        assertFalse(certified, certified.contains("Westbrook Apparel Inc."));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand so a view holder exists for position 0.
        // Without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only the simple class name is compared. The regex strips everything up to the last dot,
        // so ".a.b.UserHomeActivity" becomes "UserHomeActivity".
        assertEquals("UserHomeActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }
}
