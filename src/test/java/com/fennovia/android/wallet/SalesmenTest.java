/*
 * Walks the salesman screens in order: the global list, one salesman's home page and the full list
 * of his clients. A fresh account signs in before each test. next takes the intent the previous
 * activity started, checks its target class and builds the activity from that same intent, so
 * extras such as the salesman id arrive as the app sent them. People.shown lays out the lists, so
 * their rows exist as children before they are read or clicked.
 */
package com.fennovia.android.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.salesman.GlobalSalesmanActivity;
import com.fennovia.android.ui.salesman.SalesmanAllClientActivity;
import com.fennovia.android.ui.salesman.SalesmanHomeActivity;

/** W14: global salesmen by region, a salesman's profile and all his clients. */
@RunWith(RobolectricTestRunner.class)
public class SalesmenTest {

    @Before
    public void signIn() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    /**
     * Takes the most recently started intent from the shadow activity and fails if it targets
     * another class; if nothing was started, the getComponent call throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

    @Test
    public void w14AsiaListsItsSalesmanWhoseProfileAndClientsOpen() {
        GlobalSalesmanActivity list = Robolectric.buildActivity(GlobalSalesmanActivity.class).setup().get();
        Screens.settle(500);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The returned text is not used; the call lays out the list so that getChildAt(0) below
        // returns a row.
        People.shown(list);
        // The adapter count, not just the visible rows, must be exactly 1 for the region the list
        // opens on.
        assertEquals("only the Asian salesman", 1, rows.getAdapter().getItemCount());
        View row = rows.getChildAt(0);
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("Tran An"));

        // Clicking the row must start the home page of that salesman, which next then builds and
        // settles.
        row.performClick();
        SalesmanHomeActivity home = next(list, SalesmanHomeActivity.class);
        String shown = People.shown(home);
        assertTrue(shown, shown.contains("Director") && shown.contains("Greenfield Coffee Trading Co., Ltd."));

        // all_client on the home page starts the client list of the same salesman, whose clients
        // must include the company shown on his profile.
        home.findViewById(R.id.all_client).performClick();
        SalesmanAllClientActivity clients = next(home, SalesmanAllClientActivity.class);
        String all = People.shown(clients);
        assertTrue(all, all.contains("Greenfield Coffee Trading Co., Ltd.") && all.contains("Sakura Digital Devices K.K."));
    }
}
