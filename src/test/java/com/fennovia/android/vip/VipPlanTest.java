/*
 * Robolectric tests that sign in a newly registered plain account before each test, open VIP
 * screens the way their callers open them, and check what that account is shown. Most tests start
 * a screen through startWith, which captures the Intent that PushHelper.startActivityWithParams
 * builds on a throwaway caller, launches the real screen with it and waits for its answers. They
 * then compare the latest toast with refused(). Other tests drive the interface directly: the
 * comment dialog's mention picker, the industry tab picker and the debug log toggle. A refusal is
 * seen only as the latest toast, so a test that checks several screens resets ShadowToast between
 * them.
 */
package com.fennovia.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.CollectCompanyParam;
import com.fennovia.android.ui.company_vip.ClientInfoActivity;
import com.fennovia.android.ui.company_vip.CollectionClientActivity;
import com.fennovia.android.ui.company_vip.VipGoods6ListActivity;
import com.fennovia.android.ui.company_vip.VipLogActivity;
import com.fennovia.android.ui.company_vip.RecommendClientActivity;
import com.fennovia.android.ui.company_vip.VipOrderActivity;
import com.fennovia.android.ui.company_vip.VipTargetMarketTaskActivity;
import com.fennovia.android.ui.company_vip.EmailLogsActivity;
import com.fennovia.android.ui.company_vip.ProjectTeamListActivity;
import com.fennovia.android.ui.company_vip.VipGoods6InfoActivity;
import com.fennovia.android.ui.company_vip.VipTargetMarketActivity;
import dream.base.ui.DreamApp;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.personal.UserCertificationActivity;
import com.fennovia.android.ui.setting.HideFunctionActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import dream.base.http.base2.HttpResult;

/**
 * The VIP plan as a plain account meets it: the seed holds no VIP company, so each screen starts
 * as its caller starts it and stops behind the VIP check (V1-V11); the parts that need no VIP
 * (mention picking, the certified-employee rule, the industry tabs, the debug log overlay V13)
 * are tested through.
 */
@RunWith(RobolectricTestRunner.class)
public class VipPlanTest {
    /** What a refused call shows (ResultCallback's error toast). */
    private static String refused() {
        // The text is looked up through DreamApp each time it is called, so the expected toast
        // follows whatever locale the app resolves, not a fixed English string.
        return DreamApp.getLocalizedString(R.string.network_not_good_try_again_later);
    }

    /**
     * A new AccountManager is installed first so that no session from an earlier test carries
     * over. The two stored preferences are set before registerAndSignIn, and each test then runs
     * as a new phone number whose account has no VIP company.
     */
    @Before
    public void signIn() throws Exception {
        AccountManager.instance = new AccountManager();
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    /** Starts a screen with the Intent its caller's PushHelper.startActivityWithParams makes. */
    private static <T extends Activity> T startWith(Class<T> cls, String p1, String p2) {
        // The bare caller only receives the start request. Its shadow records the Intent instead
        // of launching it, so getNextStartedActivity returns exactly what the app's helper built,
        // extras included.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushHelper.startActivityWithParams(caller, cls, p1, p2);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Building with the captured Intent runs the screen's create, start and resume.
        // settle(500) then lets its network answers arrive, so the toast or empty page exists
        // before the caller asserts.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

    @Test
    public void seaPlanTabShowsTheApplyPageToANonVipCompany() {
        // The main screen is settled before the click so that its tabs are ready; the second
        // settle waits for the VIP status answer that decides which page is shown.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        main.findViewById(R.id.company_vip).performClick();
        Screens.settle(500);
        assertEquals(View.VISIBLE, main.findViewById(R.id.not_vip).getVisibility());
        // assertNotEquals accepts either INVISIBLE or GONE for the VIP layout; the test only
        // requires that it is not visible.
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.vip_layout).getVisibility());
    }

    @Test
    public void clientPageAndCollectingStayBehindTheVipCheck() throws Exception {
        startWith(ClientInfoActivity.class, "C1002", "090111");
        assertEquals(refused(), ShadowToast.getTextOfLatestToast());

        // Calling the API directly shows the reason behind the toast: for this account the server
        // answers code "1" with a message that names the VIP plan.
        HttpResult r = ApiConfig.tradeApi.collectCompany(new CollectCompanyParam("", "090111", "C1002", "1")).execute().body();
        assertEquals("1", r.getCode());
        assertTrue(r.getMessage().contains("VIP plan"));
    }

    @Test
    public void aTeamMemberPickedAfterAtIsWrittenByCodeAndOnlyCertifiedEmployeesSend() {
        ClientInfoActivity info = startWith(ClientInfoActivity.class, "C1002", "090111");
        info.commentDialog.show();
        info.commentDialog.getInput().append("hi ");
        // Appending "@" on its own is what makes the dialog start ProjectTeamListActivity for a
        // result; the text before it is left as typed.
        info.commentDialog.getInput().append("@");
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(ProjectTeamListActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("find_person_id", "u77").putExtra("find_person_name", "Ann"));
        // The picked person is written as the id followed by "&&", not as the name: "hi " + "@" +
        // "u77" gives "hi @u77&&".
        assertEquals("hi @u77&&", info.commentDialog.getInput().getText().toString());

        // This drains every start recorded so far, so that the next getNextStartedActivity returns
        // only what the send click starts.
        while (shadowOf(info).getNextStartedActivity() != null) { }
        info.commentDialog.findViewById(R.id.send).performClick();
        // The new account is not certified, so send opens the certification screen instead of
        // posting the comment.
        assertEquals(UserCertificationActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void collectedClientsAndTradeLogAreEmptyOrRefusedWithoutAPlan() {
        CollectionClientActivity collected = startWith(CollectionClientActivity.class, "", "090111");
        assertEquals(View.VISIBLE, collected.findViewById(R.id.empty_page2).getVisibility());

        // Without this reset, a toast left over from the collected-clients screen could satisfy
        // the next assertion.
        ShadowToast.reset();
        startWith(VipLogActivity.class, "090111", null);
        assertEquals(refused(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsWorkspaceTeamMailsAndMarketsStartAndAreRefusedWithoutAPlan() {
        VipGoods6InfoActivity goods = startWith(VipGoods6InfoActivity.class, "090111", null);
        assertEquals(refused(), ShadowToast.getTextOfLatestToast());

        // The team list is built with an explicit Intent carrying goods6_code and partner_code
        // extras, not through PushHelper.
        Intent team = new Intent(goods, ProjectTeamListActivity.class).putExtra("goods6_code", "090111").putExtra("partner_code", "C1002");
        ShadowToast.reset();
        // Only setup() is called and the activity is dropped, because the test needs nothing but
        // the toast the screen raises.
        Robolectric.buildActivity(ProjectTeamListActivity.class, team).setup();
        Screens.settle(500);
        assertEquals(refused(), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        startWith(EmailLogsActivity.class, "", "090111");
        assertEquals(refused(), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        startWith(VipTargetMarketActivity.class, "090111", null);
        assertEquals(refused(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void projectTasksRecommendedClientsAndOrdersStartAndAreRefusedWithoutAPlan() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The task screen takes a longer argument list through startActivityWithStrings; the
        // values are passed exactly as the app's caller passes them.
        PushHelper.startActivityWithStrings(caller, VipTargetMarketTaskActivity.class, "090111", null, null, null, null, true, 0, 0x178);
        Robolectric.buildActivity(VipTargetMarketTaskActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
        Screens.settle(500);
        assertEquals(refused(), ShadowToast.getTextOfLatestToast());
        for (Class<? extends Activity> cls : java.util.List.of(RecommendClientActivity.class, VipOrderActivity.class)) {
            ShadowToast.reset();
            Robolectric.buildActivity(cls, new Intent(caller, cls).putExtra("goods6_code", "090111")).setup();
            Screens.settle(500);
            // The class name is the assertion message, so a failure shows which of the two screens
            // was not refused.
            assertEquals(cls.getSimpleName(), refused(), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void industryPickerKeepsAllAtZeroAndReachesTheLastIndustry() {
        VipGoods6ListActivity list = Robolectric.buildActivity(VipGoods6ListActivity.class).setup().get();
        Screens.settle(500);
        TabLayout tabs = list.findViewById(R.id.tab_layout);
        int last = tabs.getTabCount() - 1;
        // last > 1 needs at least three tabs: the all-industries tab at position 0 plus at least
        // two seeded industries.
        assertTrue("all plus the seed industries", last > 1);

        list.findViewById(R.id.menu).performClick();
        Intent pick = shadowOf(list).getNextStartedActivity();
        // -9 is a default that cannot be a tab index, so a missing "select" extra fails the check
        // instead of reading as 0.
        assertEquals(0, pick.getIntExtra("select", -9));

        // Returning select = last from the picker has to move the tab layout to the last tab; last
        // is at least 2 here.
        shadowOf(list).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select", last));
        Screens.settle(300);
        assertEquals(last, tabs.getSelectedTabPosition());
    }

    @Test
    public void debugLogOverlayShowsLogLinesWhileToggledOn() {
        HideFunctionActivity hidden = Robolectric.buildActivity(HideFunctionActivity.class).setup().get();
        // The first click turns the overlay on before anything is logged, so the line logged next
        // has to reach its entries.
        hidden.findViewById(R.id.toggle_float_log).performClick();
        CommonUtils.logDebug("vip", "overlay line");
        Screens.settle(100);
        assertTrue(CommonUtils.floatingView.visible);
        assertEquals("overlay line", CommonUtils.floatingView.entries.get(CommonUtils.floatingView.entries.size() - 1).message);

        hidden.findViewById(R.id.toggle_float_log).performClick();
        CommonUtils.logDebug("vip", "after close");
        Screens.settle(100);
        assertFalse(CommonUtils.floatingView.visible);
        // Once toggled off, the overlay is hidden and the later line is not added, so the last
        // entry is still the line logged while it was on.
        assertEquals("overlay line", CommonUtils.floatingView.entries.get(CommonUtils.floatingView.entries.size() - 1).message);
    }
}
