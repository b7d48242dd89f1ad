/*
 * Checks notice screens that are filled by what another account does: granting and revoking
 * spending rights, commenting on a demand, and client orders of a VIP plan. Each of these tests
 * acts through the API clients as one account, switches with Accounts.signInByCode to the account
 * that receives the notice, then opens and settles the notice activity and reads its text or rows.
 * Clearing unread notices goes through the clear_unread button and the sure button of the confirm
 * dialog that it opens, after which the server's notice list is queried again. One test only
 * checks the tab order of the VIP comment pager.
 */
package com.fennovia.android.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.AddDemandCommentParam;
import com.fennovia.android.bean.CompanyEmployeeParam;
import com.fennovia.android.ui.notify.SystemMsgActivity;
import com.fennovia.android.ui.notify.VipGoodsMsgActivity;
import app.notify.VipCommentMsgFragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.fennovia.android.ui.notify.DemandMsgActivity;
import com.fennovia.android.ui.notify.ExcavateOrderMsgActivity;
import com.fennovia.android.ui.company_vip.VipOrderDetailActivity;
import android.content.Intent;

/** W15: system notices of the company account, the demand notices of a demand's owner, client-order notices of a VIP plan. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    @Test
    public void w15TheEmployeeGivenSpendingRightsFindsASystemNotice() throws Exception {
        // Signed in as the company account, the test looks the employee up by display name and
        // takes the user id; get() throws if no employee has that name.
        Accounts.signInByCode("86", "13900000002");
        String qian = ApiConfig.userApi2.getEmployees("C1007", 1).execute().body().getData().stream()
                .filter(e -> "Qian Hao".equals(e.getName())).findFirst().get().getUserId();
        // Granting and then revoking the right should leave two system notices, and the employee's
        // list must show both.
        assertTrue(ApiConfig.companyApi.addEmployeeAuth(new CompanyEmployeeParam("C1007", qian)).execute().body().isSuccess());
        ApiConfig.companyApi.removeEmployeeAuth(new CompanyEmployeeParam("C1007", qian)).execute();

        // The session switches to the employee before the screen opens, so the list loaded is the
        // employee's own.
        Accounts.signInByCode("86", "13900000093");
        SystemMsgActivity notices = Robolectric.buildActivity(SystemMsgActivity.class).setup().get();
        Screens.settle(500);
        String shown = People.shown(notices);
        assertTrue(shown, shown.contains("You may now spend the coins of Pearl River Electronics Co., Ltd."));
        assertTrue(shown, shown.contains("You may no longer spend the coins of Pearl River Electronics Co., Ltd."));
    }

    @Test
    public void vipCommentPagesSitUnderTheirHeadersCommentsToMeFirst() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        VipGoodsMsgActivity messages = Robolectric.buildActivity(VipGoodsMsgActivity.class).setup().get();
        // The pager's adapter fixes the tab order: page 0 must hold category 0 (comments to me)
        // and page 1 category 1 (my comments).
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) messages.findViewById(R.id.view_pager)).getAdapter();
        assertEquals("to me", 0, ((VipCommentMsgFragment) pages.getItem(0)).getCategory());
        assertEquals("mine", 1, ((VipCommentMsgFragment) pages.getItem(1)).getCategory());
    }

    @Test
    public void w15ACommentOnMyDemandIsNoticedUnreadUntilCleared() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // Appending nanoTime makes the comment text unique, so a comment that an earlier run left
        // on D1 cannot satisfy the assertion.
        String comment = "Can you ship 8000 m a month? " + System.nanoTime();
        ApiConfig.demandApi.addComment(new AddDemandCommentParam("D1", comment, Collections.emptyList(), "", "")).execute();

        // The demand's owner is a different account, and only its notice list is expected to carry
        // the comment.
        Accounts.signInByCode("86", "13900000001");
        DemandMsgActivity notices = Robolectric.buildActivity(DemandMsgActivity.class).setup().get();
        Screens.settle(500);
        String shown = People.shown(notices);
        assertTrue(shown, shown.contains(comment));

        // clear_unread only opens a confirm dialog; the notices are cleared once its sure button
        // is clicked.
        notices.findViewById(R.id.clear_unread).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(500);
        // After clearing, the query with "1" is expected to come back empty, and the list then
        // shows its empty page.
        assertEquals(0, ApiConfig.userApi2.getDemandNotify("1", 1, 20).execute().body().getDatas().size());
        assertEquals(View.VISIBLE, notices.findViewById(R.id.empty_page2).getVisibility());
    }
    /**
     * Returns the isread flag of the row-th order notice on page 1 (20 per page), "1" once read;
     * it throws if fewer rows come back.
     */
    private static String read(int row) throws Exception {
        return ApiConfig.tradeApi.getOrderNotifyList(1, 20).execute().body().getDatas().get(row).getIsread();
    }

    @Test
    public void w15ClientOrderNoticesOfTheVipPlanOpenTheOrderAndAreMarkedRead() throws Exception {
        // OwnServer.use switches to the test's own server so grantPlan can seed the plan with two
        // orders: SO1 with status "3" and a company, and SO2 with status "0" and no company.
        OwnServer.use();
        Accounts.signInByCode("86", "13900000002");
        OwnServer.grantPlan("C1007", "090111", "{\"hscode\":\"090111\",\"orders\":["
                + "{\"orderid\":\"SO1\",\"price\":500,\"status\":\"3\",\"time\":\"2026-01-05 10:00\",\"context\":\"Three coffee importers in Vietnam\","
                + "\"companyinfo\":{\"companyname\":\"Saigon Bean Trading\",\"country\":\"Vietnam\"}},"
                + "{\"orderid\":\"SO2\",\"price\":0,\"status\":\"0\",\"time\":\"2026-01-04 09:00\",\"context\":\"Coffee buyers in Peru\"}]}");
        // Nothing in the app opens this screen.
        ExcavateOrderMsgActivity notices = Robolectric.buildActivity(ExcavateOrderMsgActivity.class).setup().get();
        Screens.settle(500);
        // People.row lays out the list and returns the row that shows SO1's context text; status
        // "3" is expected to read "Order in execution", and the visible red dot marks the row
        // unread.
        View row = People.row(notices.findViewById(R.id.recycler_view), "Three coffee importers in Vietnam");
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).containsAll(java.util.Arrays.asList("Order in execution", "Saigon Bean Trading")));
        assertEquals(View.VISIBLE, row.findViewById(R.id.red_dot).getVisibility());

        // The click opens the order detail with SO1's id in "string_param1" and marks that notice
        // read; read(0) and read(1) assume the server lists SO1 before SO2.
        row.performClick();
        Intent order = shadowOf(notices).getNextStartedActivity();
        assertEquals(VipOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("SO1", order.getStringExtra("string_param1"));
        Screens.settle(500);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.red_dot).getVisibility());
        assertEquals("1", read(0));
        assertEquals("0", read(1));

        // Clearing all unread notices must also mark SO2 read, which the row click left at "0".
        notices.findViewById(R.id.clear_unread).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(500);
        assertEquals("1", read(1));
    }
}
