/*
 * Robolectric tests that run the VIP screens of a company with a plan against OwnServer. Before
 * each test the company's super account signs in and is granted a plan for the goods code HS,
 * using a JSON file from the test resources. Each test opens screens the way their callers do,
 * follows every start through next(), finds list rows by their text with rowOf and clicks them,
 * and then checks the result on screen or with a direct API call. signIn replaces
 * AccountManager.instance, so every call after a mid-test sign-in runs as the new account. lay and
 * confirm supply the waiting and layout that list rows and dialog actions need.
 */
package com.fennovia.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.fennovia.android.vip.Views.find;
import static com.fennovia.android.vip.Views.rowOf;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.fennovia.android.Accounts;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.company_vip.ClientInfoActivity;
import com.fennovia.android.ui.company_vip.EmailLogsActivity;
import com.fennovia.android.ui.company_vip.MarketingLogsActivity;
import com.fennovia.android.ui.company_vip.ProjectTeamActivity;
import com.fennovia.android.ui.company_vip.ProjectTeamListActivity;
import com.fennovia.android.ui.company_vip.VipLogActivity;
import com.fennovia.android.ui.company_vip.VipOrderActivity;
import com.fennovia.android.ui.company_vip.VipTargetMarketActivity;
import com.fennovia.android.ui.company_vip.VipTargetMarketTaskActivity;
import com.fennovia.android.ui.notify.VipGoodsMsgActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.api.ApiConfig;
import app.chat.text.ImageSaver;
import app.dialog2.ListDialog;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import dream.base.http.base2.HttpResult;
import dream.base.widget.adapter.FragmentTabAdapter;

/**
 * V4-V6, V8, V9, V11 and the VIP comment notices (W15) for a company with a bought plan: the seeded
 * super account of C1007 (certified, the team leader in the plan) works the goods 850440; its
 * certified colleague Qian Hao is on the team.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTeamTest {
    /**
     * HS is the goods code the granted plan covers; CLIENT is the client company whose comments,
     * logs and notices the tests use.
     */
    private static final String HS = "850440", CLIENT = "C1006";

    @Before
    public void signInWithAPlan() throws Exception {
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        // The test server is switched on before signIn, so the login calls and the later grantPlan
        // all reach it.
        OwnServer.use();
        signIn("13900000002");
        OwnServer.grantPlan("C1007", HS, new String(Files.readAllBytes(new File("src/test/resources/vip/plan-team.json").toPath()), StandardCharsets.UTF_8));
    }

    /** The code login, as the login screen does it. */
    private static void signIn(String phone) throws Exception {
        // Each sign-in starts from a new AccountManager, so no state from the previous user stays
        // in the session.
        AccountManager.instance = new AccountManager();
        AccountManager.instance.countryCode = "86";
        AccountManager.instance.saveMobile(phone);
        // The code has to be sent before Accounts.inbox reads it; loginWithCode then exchanges it,
        // and saveUser stores the returned user so that later API calls run as that account.
        ApiConfig.authApi.sendRegisterAuthCode("86", phone, "2").execute();
        RegisterOrLoginData data = ApiConfig.userApi.loginWithCode(Accounts.inbox(phone)).execute().body();
        AccountManager.instance.saveUser(data.getUserData());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return lay(Robolectric.buildActivity(cls, intent).setup().get());
    }

    /** Lets answers arrive, then lays the screen out on a tall window so that its lists make their rows. */
    private static <T extends Activity> T lay(T activity) {
        // The wait comes first so list data has arrived; the exact 1080 by 4000 measure and layout
        // then make each RecyclerView bind its rows, which find and rowOf need, since views that
        // are never laid out have no rows to search.
        Screens.settle(800);
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        return activity;
    }

    /** The screen the activity started last, opened with the Intent it sent. */
    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        // If the activity started nothing, the Intent is null and the lookup throws, so a missing
        // navigation fails the test at this point.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    private static Activity startWith(Class<? extends Activity> cls, String p1, String p2) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushHelper.startActivityWithParams(caller, cls, p1, p2);
        return next(caller);
    }

    private static String shown(Activity a) {
        return Screens.screen(a).toString();
    }

    /**
     * After clicking the dialog's sure button, the helper settles, then moves the main looper on
     * two seconds for delayed posts, then settles again so that a refreshed list has arrived
     * before the caller looks.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(500);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        Screens.settle(800);
    }

    @Test
    public void aClientCommentMentioningAColleagueWithAPhotoReachesHisNoticesWhereReadingMarksItAndHeTranslatesAndHidesIt() throws Exception {
        ClientInfoActivity info = (ClientInfoActivity) startWith(ClientInfoActivity.class, CLIENT, HS);
        // normal_bottom opens the comment dialog, whose input the following lines type into.
        info.findViewById(R.id.normal_bottom).performClick();
        info.commentDialog.getInput().append("Samples sent ");
        info.commentDialog.getInput().append("@");
        Activity picker = next(info);
        // Clicking the colleague's row sets the picker's result; that result is then handed back
        // to the comment screen as if the picker had finished.
        rowOf(picker, "Qian Hao").performClick();
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        File photo = new File(info.getCacheDir(), "sample.jpg");
        // A few bytes are written to the cache directory so that addPhoto has a real file and Uri
        // to attach.
        Files.write(photo.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2});
        info.commentDialog.addPhoto(new ImageSaver.SaveResult(false, photo, Uri.fromFile(photo)));
        info.commentDialog.findViewById(R.id.send).performClick();
        Screens.settle(1200);
        // On screen the mention shows the colleague's name, although the input holds the "@id&&"
        // form seen in VipPlanTest; the full screen text is the failure message.
        assertTrue(shown(lay(info)), shown(info).contains("Samples sent @Qian Hao"));

        info.findViewById(R.id.search).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        assertTrue(shown(next(info)).contains(java.time.LocalDate.now().toString()));

        // From here on every screen and API call runs as the mentioned colleague.
        signIn("13900000093");
        VipGoodsMsgActivity notices = open(VipGoodsMsgActivity.class, new Intent().setClassName("com.fennovia.android", VipGoodsMsgActivity.class.getName()));
        rowOf(notices, "Samples sent").performClick();
        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(ClientInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CLIENT, opened.getStringExtra("string_param1"));
        ClientInfoActivity seen = open(ClientInfoActivity.class, opened);
        // With the notice opened, the unread notice list from the server is empty, so reading it
        // is what marks it read.
        assertTrue(ApiConfig.tradeApi.getNotifyList("", 1, 10, 1, 0).execute().body().getDatas().isEmpty());

        rowOf(seen, "Samples sent").findViewById(R.id.more).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        // Menu item 0 starts a screen whose "desc" extra carries the comment text.
        assertTrue(shadowOf(seen).getNextStartedActivity().getStringExtra("desc").startsWith("Samples sent"));
        rowOf(seen, "Samples sent").findViewById(R.id.more).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 2, 2);
        // Menu item 2 removes the comment from this user's view, which is checked after a fresh
        // layout.
        assertFalse(shown(lay(seen)).contains("Samples sent"));
    }

    @Test
    public void aMentionLightsTheColleaguesNoticeDotsAndSeaPlanBadgeUntilHeReadsIt() throws Exception {
        // The comment is added straight through the API, mentioning the colleague, so that only
        // the notice side is driven through screens.
        ApiConfig.tradeApi.addCommentV2(new com.fennovia.android.bean.AddCommentParam(CLIENT, HS, "Price list sent", List.of(), "", "", List.of("8613900000093"))).execute();
        // A second goods plan with one recommended client is granted so that the
        // recommended-client dot has something to light.
        OwnServer.grantPlan("C1007", "847130", "{'hscode':'847130','recommended':[{'companycode':'C1006'}]}");
        signIn("13900000093");
        Intent intent = new Intent().setClassName("com.fennovia.android", VipGoodsMsgActivity.class.getName());
        VipGoodsMsgActivity notices = open(VipGoodsMsgActivity.class, intent);
        assertEquals(View.VISIBLE, notices.toMeCommentDot.getVisibility());
        assertEquals(View.VISIBLE, notices.commentDot.getVisibility());
        assertEquals(View.VISIBLE, notices.recommendClientDot.getVisibility());
        com.fennovia.android.ui.main.MainActivity main = Robolectric.buildActivity(com.fennovia.android.ui.main.MainActivity.class).setup().get();
        main.findViewById(R.id.company_vip).performClick();
        Screens.settle(800);
        assertEquals(View.VISIBLE, main.findViewById(R.id.company_vip_msg_count).getVisibility());

        ViewPager pages = notices.findViewById(R.id.view_pager);
        for (int i = 0; i < 2; i++) { // the mention, then the client comment
            pages.setCurrentItem(i);
            // The fragment is taken from the adapter's list, because rowOf needs that tab's own
            // view, not the whole activity.
            rowOf(((Fragment) ((FragmentTabAdapter<?>) pages.getAdapter()).fragments.get(i)).getView(), "Price list sent").performClick();
            lay(notices);
        }
        // A new instance is opened so that the dots are worked out again from the server and not
        // kept from the screen already open.
        notices = open(VipGoodsMsgActivity.class, intent);
        assertEquals(View.INVISIBLE, notices.toMeCommentDot.getVisibility());
        assertEquals(View.INVISIBLE, notices.commentDot.getVisibility());
        // Reading comments does not touch recommendations, so this dot stays visible while the two
        // comment dots go out.
        assertEquals(View.VISIBLE, notices.recommendClientDot.getVisibility());
        main.findViewById(R.id.company_vip).performClick();
        Screens.settle(800);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.company_vip_msg_count).getVisibility());
    }

    @Test
    public void theTeamBoardTakesARepliedCommentThatItsAuthorDeletes() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushHelper.startActivityWithString(caller, ProjectTeamActivity.class, HS);
        ProjectTeamActivity board = (ProjectTeamActivity) next(caller);
        board.findViewById(R.id.normal_bottom).performClick();
        board.commentDialog.getInput().append("Kick-off on Monday");
        board.commentDialog.findViewById(R.id.send).performClick();
        // The reply button on the new comment's row makes the next send a reply to it.
        rowOf(lay(board), "Kick-off on Monday").findViewById(R.id.reply).performClick();
        board.commentDialog.getInput().append("Agreed");
        board.commentDialog.findViewById(R.id.send).performClick();
        assertTrue(shown(lay(board)), shown(board).contains("Agreed"));

        rowOf(board, "Agreed").findViewById(R.id.more).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
        confirm();
        assertFalse(shown(lay(board)).contains("Agreed"));
        // Deleting the reply leaves the comment it answered on the board.
        assertTrue(shown(board).contains("Kick-off on Monday"));
    }

    @Test
    public void marketingAndMailLogsOfAClientByTabAndTheirDetails() throws Exception {
        Activity marketing = startWith(MarketingLogsActivity.class, CLIENT, HS);
        rowOf(marketing, "Asked for a price list").performClick();
        assertTrue(shown(next(marketing)).contains("+81 3 1234 5678"));

        EmailLogsActivity mails = (EmailLogsActivity) startWith(EmailLogsActivity.class, CLIENT, HS);
        ViewPager pager = mails.findViewById(R.id.view_pager);
        List<?> tabs = ((FragmentTabAdapter<?>) pager.getAdapter()).fragments;
        // Tab 0 is read without a layout step; its text already holds both seeded addresses.
        String all = Screens.texts(((Fragment) tabs.get(0)).getView()).toString();
        assertTrue(all, all.contains("buyer@sakura.example") && all.contains("info@sakura.example"));
        pager.setCurrentItem(3);
        // Switching to tab 3 and laying out again is what gives that tab's fragment a view with
        // rows.
        lay(mails);
        View returnedTab = ((Fragment) tabs.get(3)).getView();
        String returned = Screens.texts(returnedTab).toString();
        assertTrue(returned, returned.contains("info@sakura.example") && !returned.contains("buyer@sakura.example"));
        rowOf(returnedTab, "info@sakura.example").performClick();
        // The detail opened from the tab 3 row shows the reason stored for that mail.
        assertTrue(shown(next(mails)).contains("Mailbox full"));
    }

    @Test
    public void theLeaderRemovesAndAddsBackATeamMemberAndSeesTheExperts() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushHelper.startActivityWithString(caller, ProjectTeamActivity.class, HS);
        Activity board = next(caller);
        board.findViewById(R.id.watch_all_expert).performClick();
        assertTrue(shown(next(board)).contains("Ivy Mori"));
        board.findViewById(R.id.watch_all_company_person).performClick();
        ProjectTeamListActivity team = (ProjectTeamListActivity) next(board);
        rowOf(team, "Qian Hao").findViewById(R.id.remove).performClick();
        confirm();
        // Removal is checked on the server through teamIds, not on screen.
        assertFalse(teamIds().contains("8613900000093"));

        ((TopWhiteAreaLayout) team.findViewById(R.id.top_area)).rightTxtView.performClick();
        Activity manager = next(team);
        rowOf(manager, "Qian Hao").findViewById(R.id.add).performClick();
        // There is no dialog to confirm here, so the test waits for the add call before asking the
        // server again.
        Screens.settle(1000);
        assertTrue(teamIds().contains("8613900000093"));
    }

    private static String teamIds() throws Exception {
        StringBuilder ids = new StringBuilder();
        // Each member's user id is followed by a space, so a contains check matches a whole id and
        // not the start of a longer one.
        for (com.fennovia.android.bean.ProjectTeamBean.CompanyTeam m : ApiConfig.tradeApi.getProjectTeam(HS, "").execute().body().getDatas().getCompanyteam()) ids.append(m.getUsrid()).append(' ');
        return ids.toString();
    }

    @Test
    public void aTargetMarketItsReportItsTasksAndATaskCompanyDeleted() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushHelper.startActivityWithString(caller, VipTargetMarketActivity.class, HS);
        Activity markets = next(caller);
        rowOf(markets, "Japan").performClick();
        Activity report = next(markets);
        // The report counts one task for the market that was opened.
        assertEquals("1", ((TextView) report.findViewById(R.id.task_count_view)).getText().toString());
        report.findViewById(R.id.watch_project_task).performClick();
        Activity tasks = next(report);
        // The task list opened from the report shows only that market's tasks and leaves out those
        // of other markets.
        assertTrue(shown(tasks).contains("Japan buyers") && !shown(tasks).contains("UK calls"));

        // The task list is also reachable directly with the caller's argument list; from there a
        // task's company list is opened.
        PushHelper.startActivityWithStrings(caller, VipTargetMarketTaskActivity.class, HS, null, null, null, null, true, 0, 0x178);
        tasks = next(caller);
        rowOf(tasks, "Japan buyers").performClick();
        Activity companies = next(tasks);
        rowOf(companies, "Thames Polymers").findViewById(R.id.delete_view).performClick();
        confirm();
        lay(companies);
        // The delete removes only the chosen company; the other company of the task is still
        // listed.
        assertTrue(shown(companies).contains("Sakura Digital") && !shown(companies).contains("Thames Polymers"));
    }

    @Test
    public void tradeLogAndSeaPlanOrdersAgreedAndPaidFromTheCompanyCoins() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushHelper.startActivityWithString(caller, VipLogActivity.class, HS);
        assertTrue(shown(next(caller)).contains("Plan started"));

        Intent intent = new Intent(caller, VipOrderActivity.class).putExtra("goods6_code", HS);
        VipOrderActivity orders = open(VipOrderActivity.class, intent);
        // Agreeing to the first order needs no coins, so it is confirmed before any coins are set.
        rowOf(orders, "Sakura Digital").findViewById(R.id.agree).performClick();
        confirm();
        // Coins go to the company before paying, because without them the server refuses payment,
        // as the next test shows.
        OwnServer.setCoins("company:C1007", 100);
        rowOf(lay(orders), "Thames Polymers").findViewById(R.id.pay).performClick();
        confirm();
        // The server's statuses are the proof: "2" for the agreed order, "5" for the paid one.
        assertEquals("2", ApiConfig.tradeApi.getSeaPlanOrderInfo("SO1").execute().body().getDatas().get(0).getStatus());
        assertEquals("5", ApiConfig.tradeApi.getSeaPlanOrderInfo("SO2").execute().body().getDatas().get(0).getStatus());
    }

    @Test
    public void theServerRefusesUncertifiedCommentsOtherLeadersLateTaskChangesAndPayingWithoutCoins() throws Exception {
        // Without coins set, paying leaves the order unpaid and says so in the message.
        HttpResult r = ApiConfig.tradeApi.paySeaPlanOrder("SO2").execute().body();
        assertTrue(r.getMessage(), r.getMessage().contains("stays unpaid"));
        assertTrue(ApiConfig.tradeApi.removeCompanyByTask(new com.fennovia.android.bean.RemoveCompanyByTaskParam("T101", "E3")).execute().body().getMessage().contains("past data preparation"));

        signIn("13900000093");
        // The colleague is on the team but is not its leader, so changing the team is refused.
        r = ApiConfig.tradeApi.operateCompanyTeam(new com.fennovia.android.bean.OperateCompanyTeamParam("C1007", HS, "1", "8613900000002")).execute().body();
        assertTrue(r.getMessage(), r.getMessage().contains("only the team leader"));

        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // The new account joins the company through userUpdate but is never certified, so the
        // comment that follows is refused.
        ApiConfig.userApi2.userUpdate("", "New", "Hire", "", "", "C1007", "", "Buyer", "", "", "").execute();
        r = ApiConfig.tradeApi.addExportComment(new com.fennovia.android.bean.AddCommentParam("", HS, "hello", List.of(), "", "", List.of())).execute().body();
        assertTrue(r.getMessage(), r.getMessage().contains("only certified employees"));
    }

    @Test
    public void theTaskListShowsItsLoadingFooterWhenNoTaskMatches() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Filtering on "US" matches no task of this plan, so the empty page shows.
        PushHelper.startActivityWithStrings(caller, VipTargetMarketTaskActivity.class, HS, "US", null, null, null, false, 0, 0);
        Activity tasks = next(caller);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.empty_page2).getVisibility());
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        // The adapter still holds one row, and its view type is 1000, the value the test expects
        // of the loading footer.
        assertEquals(1000, list.getAdapter().getItemViewType(0));
    }
}
