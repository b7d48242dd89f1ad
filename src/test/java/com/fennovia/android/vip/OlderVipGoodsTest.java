/*
 * Tests the older company VIP goods screens against the test's own server, where company C1001
 * gets a plan for goods code 090111. Before each test two employees of C1001 are registered, a
 * colleague and then the team leader, and the plan is granted with their user ids and a new mail
 * id in place. The leader's session is the one left signed in; tests that read as the colleague
 * swap the session by hand. Each screen is opened through the next activity the previous one
 * started, then laid out at a fixed size so list rows exist to tap.
 */
package com.fennovia.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fennovia.android.Accounts;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.CompanyVipGoods6AllClientBean;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.ui.company_vip.CompanyVipGoods6ListActivity;
import com.fennovia.android.ui.company_vip.CompanyVipGoods6MessageActivity;
import com.fennovia.android.ui.company_vip.CompanyVipGoods6CustomTableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import app.dialog2.InputDialog;
import app.session.AccountManager;
import app.ui.recycler.LoadMoreAdapter;
import c.m.d.y7.PushHelper;
import dream.base.http.base2.HttpResult;
import dream.base.widget.recycler_view.LoadMoreRecyclerView;

/**
 * V12, the older company-VIP-goods screens, for a company (C1001) with a plan for 090111 whose team
 * leader is the signed-in employee: goods list, goods page, people, clients, a client's mails, the
 * mail's feedback table (stop), its comments and the goods messages they send.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderVipGoodsTest {
    private static final String CO = "C1001", HS = "090111";
    /**
     * Plan JSON written with single quotes and the placeholders ME, MATE and MAIL; signInWithAPlan
     * fills in real ids and turns each quote into a double quote, so 'hscode':'090111' becomes
     * "hscode":"090111".
     */
    private static final String PLAN = "{'hscode':'090111','stopdate':'2027-12-31','servicetype':'1','clients':[{'companycode':'C1002'}],"
            + "'team':{'leader':'ME','members':['MATE'],'saleteam':[{'userid':'S1','username':'Sam Sales'}]},"
            + "'confirms':[{'id':'MAIL','companycode':'C1002','title':'Price sheet','done':'0'}]}";
    /**
     * The mail id takes System.nanoTime(), so each test's plan has a new id; the colleague's phone
     * and login data let tests switch to that user later.
     */
    private String mail, colleaguePhone;
    private RegisterOrLoginData colleague;

    @Before
    public void signInWithAPlan() throws Exception {
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        // All requests go to the test's own server from here on, so the plan granted below is the
        // one the screens read.
        OwnServer.use();
        colleaguePhone = Accounts.newPhone();
        colleague = employee(colleaguePhone);
        // The leader registers after the colleague, so employee() leaves the leader's session as
        // AccountManager.instance for the tests.
        String me = employee(Accounts.newPhone()).getUserData().getUserId();
        mail = "M" + System.nanoTime();
        OwnServer.grantPlan(CO, HS, PLAN.replace("MATE", colleague.getUserData().getUserId()).replace("ME", me).replace("MAIL", mail).replace('\'', '"'));
    }

    private static RegisterOrLoginData employee(String phone) throws Exception {
        AccountManager.instance = new AccountManager();
        RegisterOrLoginData data = Accounts.registerAndSignIn(phone, "secret1");
        // The sixth argument puts each employee in company CO, as the plan's team members are.
        ApiConfig.userApi2.userUpdate("", "Test", "Employee", "", "", CO, "", "Buyer", "", "", "").execute();
        return data;
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(800);
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the window at 1080 × 4000 lets RecyclerViews create their rows,
        // so getChildAt finds a view to click.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 4000);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        // The intent is the one from started last, and the activity is built with it so its extras
        // arrive; if nothing was started the intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Taps row i of the list, then opens what it started. */
    private static Activity row(Activity a, int list, int i) throws Exception {
        ((RecyclerView) a.findViewById(list)).getChildAt(i).performClick();
        // Row i is the i-th laid-out child, so it must be within the part of the list placed
        // during open's layout.
        return next(a);
    }

    private static Intent table(String id) {
        // Opens the feedback table of one mail by id and title, the way the mail list would.
        return new Intent(RuntimeEnvironment.getApplication(), CompanyVipGoods6CustomTableActivity.class).putExtra("id", id).putExtra("title", "Price sheet");
    }

    @Test
    public void companyGoodsLeadToTheGoodsPageItsPeopleClientsAndMails() throws Exception {
        Activity list = open(CompanyVipGoods6ListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CompanyVipGoods6ListActivity.class).putExtra("company_code", CO));
        // The goods code 090111 is shown as "HS 0901.11".
        assertTrue(Screens.texts(list.findViewById(R.id.recycler_view)).contains("HS 0901.11"));
        Activity page = row(list, R.id.recycler_view, 0);
        assertTrue(Screens.screen(page).containsAll(java.util.List.of("Sam Sales", "Nordhafen Import GmbH", "Germany")));
        page.findViewById(R.id.watch_all_people).performClick();
        // Two people, the plan's leader and its one member.
        assertEquals(2, ((RecyclerView) next(page).findViewById(R.id.company_people)).getChildCount());

        page.findViewById(R.id.watch_all_target_client).performClick();
        Activity clients = next(page);
        assertTrue(Screens.texts(clients.findViewById(R.id.client_list)).containsAll(java.util.List.of("Nordhafen Import GmbH", "Germany", "1")));
        Activity mails = row(clients, R.id.client_list, 0);
        assertTrue(Screens.texts(mails.findViewById(R.id.recycler_view)).containsAll(java.util.List.of("Price sheet", "待确认")));
        Activity table = row(mails, R.id.recycler_view, 0);
        // The table loads the mail's feedback page, whose URL ends with this test's mail id.
        assertTrue(shadowOf(((CompanyVipGoods6CustomTableActivity) table).webView).getLastLoadedUrl().endsWith("feedback/?id=" + mail));
    }

    @Test
    public void theLeaderStopsAClientOnAMailOnce() throws Exception {
        Activity table = open(CompanyVipGoods6CustomTableActivity.class, table(mail));
        // The bottom bar with the stop action is shown to the signed-in leader.
        assertEquals(View.VISIBLE, table.findViewById(R.id.person_in_charge_bottom).getVisibility());
        table.findViewById(R.id.stop).performClick();
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        dialog.inputView.setText("no reply");
        dialog.findViewById(R.id.sure).performClick();
        Screens.settle(500);
        assertEquals(View.GONE, table.findViewById(R.id.person_in_charge_bottom).getVisibility());
        // The stopped client, C1002 in the plan, becomes status "1" with no undone mails left.
        CompanyVipGoods6AllClientBean.Data client = ApiConfig.tradeApi.getGoods6Clients(CO, HS).execute().body().getDatas().get(0);
        assertEquals("1", client.getStatus());
        assertEquals(0, client.getUndone());

        // Setting a status again on an answered mail is refused with "already answered", so a stop
        // can be done only once.
        HttpResult again = ApiConfig.tradeApi.setFeedbackStatus(mail, 2, "").execute().body();
        assertTrue(again.getMessage().contains("already answered"));
    }

    @Test
    public void aCommentOnAMailIsPublishedListedAndDeletedByItsAuthor() throws Exception {
        // With jump_comment the table opens the comments screen itself, which next() then picks
        // up.
        Activity table = open(CompanyVipGoods6CustomTableActivity.class, table(mail).putExtra("jump_comment", true));
        Activity comments = next(table);
        ((EditText) comments.findViewById(R.id.input_comment)).setText("Call them Monday");
        comments.findViewById(R.id.publish).performClick();
        Screens.settle(800);
        RecyclerView list = comments.findViewById(R.id.recycler_view);
        // The comment is added after open's layout, so the list is laid out again to create its
        // row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        assertTrue(Screens.texts(list).contains("Call them Monday"));

        list.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(800);
        // Deletion is confirmed on the server: the first page of the mail's comments is empty.
        assertTrue(ApiConfig.tradeApi.getMailCommentList(mail, 1, 20).execute().body().getDatas().isEmpty());
    }

    @Test
    public void aColleagueReadsTheGoodsMessageOfAComment() throws Exception {
        ApiConfig.tradeApi.publishMailComment(mail, "Sample sent", "", "").execute();
        // The colleague's session is set up from the stored login data instead of signing in
        // again, so the leader's comment is read by another person.
        AccountManager.instance = new AccountManager();
        AccountManager.instance.saveMobile(colleaguePhone);
        AccountManager.instance.saveUser(colleague.getUserData());
        Activity messages = open(CompanyVipGoods6MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CompanyVipGoods6MessageActivity.class).putExtra("company_code", CO).putExtra("goods6_code", HS));
        assertTrue(Screens.texts(messages.findViewById(R.id.recycler_view)).containsAll(java.util.List.of("发表了评论：Sample sent", "Price sheet")));
        Activity table = row(messages, R.id.recycler_view, 0);
        // A message row opens the table with jump_comment set, so it goes on to the comments.
        assertTrue(table.getIntent().getBooleanExtra("jump_comment", false));
        // Opening the message marks it read on the server, isread "1".
        assertEquals("1", ApiConfig.tradeApi.getGoods6Messages(CO, HS, 1, 20).execute().body().getDatas().get(0).getIsread());
    }

    @Test
    public void theGoodsMessagesPastTheFirstTwentyLoadAtTheEndOfTheList() throws Exception {
        // Twenty-one comments give one more message than a first page of 20 holds.
        for (int i = 1; i <= 21; i++) ApiConfig.tradeApi.publishMailComment(mail, "Note " + i, "", "").execute();
        AccountManager.instance = new AccountManager();
        AccountManager.instance.saveMobile(colleaguePhone);
        AccountManager.instance.saveUser(colleague.getUserData());
        Activity messages = open(CompanyVipGoods6MessageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CompanyVipGoods6MessageActivity.class).putExtra("company_code", CO).putExtra("goods6_code", HS));
        LoadMoreRecyclerView list = messages.findViewById(R.id.recycler_view);
        assertEquals(20, ((LoadMoreAdapter) list.getAdapter()).getDataCount());
        // Calling the listener directly asks for the next page; 20 + 1 makes 21 once it arrives.
        list.loadMoreListener.onLoadMore();
        Screens.settle(800);
        assertEquals("the oldest one too", 21, ((LoadMoreAdapter) list.getAdapter()).getDataCount());
    }

    @Test
    public void aCompanyWithoutAPlanIsRefused() throws Exception {
        // Goods code 100630 is outside C1001's plan, and company C1002 has no plan of its own.
        HttpResult r = ApiConfig.tradeApi.getGoods6Clients(CO, "100630").execute().body();
        assertTrue(r.getMessage().contains("not in your company's VIP plan"));
        r = ApiConfig.tradeApi.getCompanyVipInfo("C1002").execute().body();
        assertTrue(r.getMessage().contains("no VIP plan"));
    }
}
