package com.fennovia.android.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.fennovia.android.vip.Views.find;
import static com.fennovia.android.vip.Views.rowOf;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import java.time.LocalDate;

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
import com.fennovia.android.bean.CollectCompanyParam;
import com.fennovia.android.bean.SetFollowStateParam;
import com.fennovia.android.bean.VipGoods6AllClientBean;
import com.fennovia.android.bean.VipGoods6FilterClientParam;
import com.fennovia.android.ui.company_vip.ClientInfoActivity;
import com.fennovia.android.ui.company_vip.RecommendClientActivity;
import com.fennovia.android.ui.company_vip.VipGoods6InfoActivity;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

import app.api.ApiConfig;
import app.dialog2.ListDialog;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;

/**
 * V1-V3, V7, V10 for a company with bought plans: a new account joins the coffee exporter C1001
 * and leads its plan for 090111 (clients C1002, C1006, C1009); its denim plan 520942 has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class VipWorkTest {
    private static final String HS = "090111";
    private static final String PLAN = "{'hscode':'090111','industrycode':'01','stopdate':'%s','servicetype':'1','tag':'1','team':{'leader':'%s','members':[]},"
            + "'tasks':[{'taskno':'T1','taskname':'German roasters','tasktype':'1','status':'20','finished':0},{'taskno':'T2','taskname':'Old mails','tasktype':'2','finished':1}],"
            + "'clients':[{'companycode':'C1002','companytype':'1','followstate':'1','remark':'Asked for samples','date':'2026-11-02'},"
            + "{'companycode':'C1006','companytype':'3','followstate':'2','date':'2026-10-01'},{'companycode':'C1009','companytype':'1','followstate':'0','date':'2026-11-20'}],"
            + "'delivery':[{'companycode':'C1002','text':'20 t green coffee, FOB Ho Chi Minh City'}],"
            + "'recommended':[{'companycode':'C1003','tradetype':'1','star':3,'remark':'Buys rice and coffee','lastdate':'2026-10-20'}]}";
    private String me;

    @Before
    public void joinC1001WithPlans() throws Exception {
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
        OwnServer.use();
        me = newEmployee("C1001");
        OwnServer.grantPlan("C1001", HS, String.format(PLAN, LocalDate.now().plusDays(2), me));
        OwnServer.grantPlan("C1001", "520942", "{'hscode':'520942','industrycode':'02','stopdate':'2026-01-01','servicetype':'2','team':{}}");
    }

    /** A new signed-in account whose profile names the company (the profile's own update call). */
    private static String newEmployee(String company) throws Exception {
        AccountManager.instance = new AccountManager();
        String id = Accounts.registerAndSignIn(Accounts.newPhone(), "secret1").getUserData().getUserId();
        ApiConfig.userApi2.userUpdate("", "Test", "Employee", "", "", company, "", "Buyer", "", "", "").execute();
        return id;
    }

    /** Lets delayed steps and answers arrive, then lays the screen out on a tall window so that its lists make their rows. */
    private static <T extends Activity> T lay(T activity) {
        Screens.settle(800);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        Screens.settle(500);
        View decor = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            if (i > 0) Screens.settle(300);
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 9000);
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return lay(Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get());
    }

    private static Activity start(Class<? extends Activity> cls, String p1, String p2) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushHelper.startActivityWithParams(caller, cls, p1, p2);
        return next(caller);
    }

    private static String shown(View v) {
        return Screens.texts(v).toString();
    }

    private static String shown(Activity a) {
        return Screens.screen(a).toString();
    }

    private String clientsOfState(String followState) throws Exception {
        StringBuilder out = new StringBuilder();
        for (VipGoods6AllClientBean.Data c : ApiConfig.tradeApi.getCustomCompany(new VipGoods6FilterClientParam("", HS, "", "", followState, "", "", 1, 20, "0")).execute().body().getDatas()) {
            out.append(c.getCompanycode()).append(' ');
        }
        return out.toString();
    }

    @Test
    public void seaPlanTabListsTheVipGoodsByIndustryAndOpensOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.company_vip).performClick();
        lay(main);
        View pager = main.findViewById(R.id.view_pager);
        assertTrue(shown(pager), shown(pager).contains("Coffee, not roasted") && shown(pager).contains("Woven fabrics of cotton"));

        main.findViewById(R.id.menu).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity industries = lay(Robolectric.buildActivity(com.fennovia.android.ui.company_vip.VipGoodsIndustryActivity.class, pick).setup().get());
        rowOf(industries.getWindow().getDecorView(), "Textiles").performClick();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(industries).getResultIntent());
        lay(main);
        assertFalse(shown(pager), shown(pager).contains("Coffee"));
        rowOf(pager, "Woven fabrics").performClick();
        assertTrue(shown(main).contains(main.getString(R.string.restart_server_info)));

        ShadowDialog.getLatestDialog().dismiss();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        // The sea plan's own tabs: the home page, laid out above it, has a tab_layout too.
        ((com.google.android.material.tabs.TabLayout) main.tabManager.fragments.get(2).getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        lay(main);
        rowOf(pager, "Coffee").performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(VipGoods6InfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(HS, opened.getStringExtra("string_param1"));
    }

    @Test
    public void theGoodsWorkspaceShowsItsPlanAndFiltersItsClients() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushHelper.startActivityWithString(caller, VipGoods6InfoActivity.class, HS);
        Activity goods = next(caller);
        String all = shown(goods);
        assertTrue(all, all.contains("Coffee, not roasted") && all.contains("Experience hint4") && all.contains("【German roasters】")
                && !all.contains("Old mails") && all.contains("Count2: 3"));
        assertTrue(all, all.contains("Nordhafen Import") && all.contains("Sakura Digital") && all.contains("Ural Steel"));

        goods.findViewById(R.id.filter_layout).performClick();
        View filter = goods.findViewById(R.id.client_filter_layout);
        find(goods.findViewById(R.id.feedback_type), "Interested").performClick();
        filter.findViewById(R.id.country).performClick();
        View countries = lay(goods).findViewById(R.id.select_client_country);
        rowOf(countries, "Germany").performClick();
        filter.findViewById(R.id.sure).performClick();
        lay(goods);
        String filtered = shown(goods.findViewById(R.id.client_list));
        assertTrue(filtered, filtered.contains("Nordhafen Import") && !filtered.contains("Ural Steel") && !filtered.contains("Sakura"));
        assertEquals("Interested", ((TextView) goods.findViewById(R.id.feedback_state)).getText().toString());

        goods.findViewById(R.id.select_country).performClick();
        lay(goods);
        filtered = shown(goods.findViewById(R.id.client_list));
        assertTrue(filtered, filtered.contains("Ural Steel") && !filtered.contains("Sakura"));
        rowOf(goods.findViewById(R.id.client_list), "Ural Steel").performClick();
        assertEquals("C1009", shadowOf(goods).getNextStartedActivity().getStringExtra("string_param1"));
    }

    @Test
    public void theLeaderFollowsUpAClientProfileContactsAndDelivery() throws Exception {
        ClientInfoActivity info = (ClientInfoActivity) start(ClientInfoActivity.class, "C1002", HS);
        assertTrue(shown(info), shown(info).contains("Nordhafen Import GmbH") && shown(info).contains("Focus tracking") && shown(info).contains("Interested"));
        ((TopWhiteAreaLayout) info.findViewById(R.id.top_area)).rightTxtView.performClick();
        lay(info);
        assertEquals("Collected", info.rightTextView.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        info.findViewById(R.id.modify).performClick();
        find(info.findViewById(R.id.tracking_type), "Stop tracking").performClick();
        lay(info);
        assertEquals("Stop tracking", info.trackStateView.getText().toString());
        assertTrue(clientsOfState("2").contains("C1002"));

        info.findViewById(R.id.base_info).performClick();
        assertTrue(shown(next(info)).contains("Family-owned importer"));
        info.findViewById(R.id.company_employee).performClick();
        Activity contacts = next(info);
        rowOf(contacts.getWindow().getDecorView(), "Jonas Wulf").performClick();
        assertTrue(shown(next(contacts)).contains("j.wulf@nordhafen.example"));
        info.findViewById(R.id.delivery_list).performClick();
        assertTrue(shown(next(info)).contains("20 t green coffee"));
    }

    @Test
    public void aCollectedClientIsCancelledByALongPress() throws Exception {
        ApiConfig.tradeApi.collectCompany(new CollectCompanyParam("C1001", HS, "C1006", "1")).execute();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PushHelper.startActivityWithString(caller, VipGoods6InfoActivity.class, HS);
        Activity goods = next(caller);
        goods.findViewById(R.id.my_collection).performClick();
        Activity collected = next(goods);
        rowOf(collected.getWindow().getDecorView(), "Sakura Digital").performLongClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 0, 0);
        lay(collected);
        assertFalse(shown(collected).contains("Sakura"));
        assertTrue(ApiConfig.tradeApi.getCollectCompany(new com.fennovia.android.bean.CompanyGoodsCodePageParam("", HS, 1, 20)).execute().body().getDatas()
                .stream().noneMatch(c -> "C1006".equals(c.getCompanycode())));
    }

    @Test
    public void recommendedClientsShowTheirReason() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RecommendClientActivity.Navigator.start(caller, HS, true);
        Activity recommended = next(caller);
        assertTrue(shown(recommended), shown(recommended).contains("Lotus Grain Export Ltd.") && shown(recommended).contains("Buys rice and coffee"));
        ((TopWhiteAreaLayout) recommended.findViewById(R.id.top_area)).rightTxtView.performClick();
        assertEquals(HS, shadowOf(recommended).getNextStartedActivity().getStringExtra("string_param1"));
    }

    @Test
    public void onlyTheLeaderChangesTheFollowStateAndOnlyForPlanClients() throws Exception {
        assertTrue(ApiConfig.tradeApi.setCompanyFollowState(new SetFollowStateParam("", HS, "C1008", "1")).execute().body().getMessage().contains("not a client"));
        newEmployee("C1001");
        ClientInfoActivity info = (ClientInfoActivity) start(ClientInfoActivity.class, "C1002", HS);
        assertEquals(View.VISIBLE, info.lockView.getVisibility());
        info.findViewById(R.id.modify).performClick();
        assertTrue(shown(info).contains("Modify track permission"));
        assertTrue(ApiConfig.tradeApi.setCompanyFollowState(new SetFollowStateParam("", HS, "C1002", "2")).execute().body().getMessage().contains("only the team leader"));
        assertTrue(clientsOfState("1").contains("C1002"));
    }
}
