/*
 * Runs the claim flow on MyEmployeeActivity and checks the result in two places. On the server it
 * reads company C1004's employee list; on screen it reads the colleague's row. The 12000 dp tall
 * screen qualifier gives the list room for its rows, so Ui.row can find the colleague's row.
 */
package com.fennovia.android.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.personal.MyEmployeeActivity;

/** D5: the company's super account claims a colleague as a real employee. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h12000dp")
public class ColleaguesTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
    }

    private static boolean claimed(String userId) throws Exception {
        // Reads only the first page of C1004's employees. A user missing from it fails the test
        // instead of reading as unclaimed.
        for (EmployeesBean.Data e : ApiConfig.userApi2.getEmployees("C1004", 1).execute().body().getData()) {
            if (userId.equals(e.getUserId())) return e.isRealEmployee();
        }
        throw new AssertionError(userId + " is not listed");
    }

    @Test
    public void theSuperAccountClaimsANewColleague() throws Exception {
        RegisterOrLoginData colleague = People.newUser();
        // Puts the newly registered colleague into company C1004 with a profile update whose other
        // fields are all null. This happens before the session moves to the seeded account whose
        // employee screen is opened.
        ApiConfig.userApi2.userUpdate(null, null, null, null, null, "C1004", null, null, null, null, null).execute();
        People.seedUser("13900000001");
        MyEmployeeActivity screen = Robolectric.buildActivity(MyEmployeeActivity.class).setup().get();
        Screens.settle(600);
        View row = Ui.row(screen.getWindow().getDecorView(), People.name(colleague));
        row.findViewById(R.id.claim1).performClick();
        Screens.settle(400);
        // The claim must reach the server, and the row found again after settling must show its
        // claimed mark.
        assertTrue(claimed(People.id(colleague)));
        assertEquals(View.VISIBLE, Ui.row(screen.getWindow().getDecorView(), People.name(colleague)).findViewById(R.id.claimed1).getVisibility());
    }
}
