/*
 * Checks the followed-companies and followed-goods lists against follows made through the API or
 * on a company home screen. The companies test keeps one list activity open while it follows
 * another company elsewhere, so the second read shows whether the list reloaded by itself. It then
 * taps the first row and checks the company home that starts. Each test registers a fresh account
 * first, so it follows nothing at the start.
 */
package com.fennovia.android.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import com.fennovia.android.ui.my_follow.MyFollowedCompanyActivity;
import com.fennovia.android.ui.my_follow.MyFollowedGoods6Activity;

/** C7: my followed companies and HS6 goods, as the Me tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowsTest {

    @Before
    public void signIn() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    @Test
    public void followedCompaniesListReloadsOnAFollowAndOpensTheCompany() throws Exception {
        ApiConfig.tradeApi.followCompany("C1003").execute();
        MyFollowedCompanyActivity list = Robolectric.buildActivity(MyFollowedCompanyActivity.class).setup().get();
        Screens.settle(400);
        // The first argument only builds the failure message; the second read of the screen is the
        // one checked.
        assertTrue(Screens.screen(People.laidOut(list)).toString(), Screens.screen(list).contains("Lotus Grain Export Ltd."));

        // Following C1009 from its home screen while the list is still open should make the list
        // reload and show Ural Steel Trading LLC.
        CompanyHomeTest.open("C1009").findViewById(R.id.focus_company).performClick();
        Screens.settle(400);
        List<String> texts = Screens.screen(People.laidOut(list));
        assertTrue(texts.toString(), texts.contains("Ural Steel Trading LLC"));

        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Row 0 is expected to be C1003, the first follow, and tapping it should start the company
        // home with that code in string_param1.
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CompanyHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C1003", next.getStringExtra("string_param1"));
    }

    @Test
    public void followedGoodsAreListed() throws Exception {
        // Follows goods 090111 through the API before the list opens, so the list's first load
        // should already include them.
        ApiConfig.tradeApi.followQuote("090111", "1", "price").execute();
        MyFollowedGoods6Activity activity = Robolectric.buildActivity(MyFollowedGoods6Activity.class).setup().get();
        Screens.settle(400);
        List<String> texts = Screens.screen(People.laidOut(activity));
        assertTrue(texts.toString(), texts.contains("Coffee, not roasted, not decaffeinated"));
    }
}
