/*
 * Opens the company sub-pages directly, with a company code in string_param1, and reads what they
 * show or do. The first test makes an employee of C1005 who follows C1004, then checks C1004's
 * registration details, its followers and its demands. The second makes an employee of C1004 and
 * signs in as the seeded account 13900000001. It removes that employee through the list's remove
 * control and confirm dialog, then checks both the screen and the server.
 */
package com.fennovia.android.company;

import com.fennovia.android.Accounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.ui.company_home.CompanyDemandActivity;
import com.fennovia.android.ui.company_home.CompanyEmployeeActivity;
import com.fennovia.android.ui.company_home.CompanyFansActivity;
import com.fennovia.android.ui.company_home.CompanyOtherDetailActivity;

/** C2: the company sub-pages, opened as the company home's menu opens them (string_param1 = code). */
@RunWith(RobolectricTestRunner.class)
public class CompanySubPagesTest {

    static <T extends Activity> T open(Class<T> type, String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("string_param1", param);
        // Every sub-page is built the same way, then given 500 ms to load before it is read.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle(500);
        return People.laidOut(activity);
    }

    @Test
    public void registrationFollowersAndDemandsOfACompany() throws Exception {
        People.newEmployee("C1005");
        // Follows C1004 as the new account, so C1004's followers page is expected to list Test
        // Employee.
        ApiConfig.tradeApi.followCompany("C1004").execute();

        List<String> registration = Screens.screen(open(CompanyOtherDetailActivity.class, "C1004"));
        assertTrue(registration.toString(), registration.contains("Limited liability company"));
        assertTrue(registration.contains("General manager"));

        List<String> fans = Screens.screen(open(CompanyFansActivity.class, "C1004"));
        assertTrue(fans.toString(), fans.contains("Test Employee"));

        List<String> demands = Screens.screen(open(CompanyDemandActivity.class, "C1004"));
        assertTrue(demands.toString(), demands.contains("Denim fabric, 12 oz"));
    }

    @Test
    public void theAdminRemovesAnEmployee() throws Exception {
        String employee = People.newEmployee("C1004");
        Accounts.signInByCode("86", "13900000001");

        CompanyEmployeeActivity activity = open(CompanyEmployeeActivity.class, "C1004");
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        View row = null;
        // Finds the row by its text rather than its position; if no row shows Test Employee, row
        // stays null and the click below throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains("Test Employee")) row = list.getChildAt(i);
        }
        // The first row's remove control is expected to be hidden.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.remove).getVisibility());
        row.findViewById(R.id.remove).performClick();
        // Confirms the removal in the dialog the remove control opened; settle then lets the
        // request and the reload finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(300);

        assertFalse(Screens.screen(activity).contains("Test Employee"));
        EmployeesBean left = ApiConfig.userApi2.getEmployees("C1004", 0).execute().body();
        // The server's employee list for C1004 must no longer contain the id that newEmployee
        // returned.
        for (EmployeesBean.Data d : left.getData()) assertFalse(employee.equals(d.getUserId()));
    }
}
