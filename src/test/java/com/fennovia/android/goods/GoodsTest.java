/*
 * Robolectric tests that drive the goods and trade screens the way a user would. Each test builds
 * an activity from an intent, lets queued work run, clicks views, and then checks one of three
 * things: what the screen shows, which activity it starts next, or what the API returns. The
 * static helpers open, next, layoutLists, assertShows, rowOf and clickRow are also used by
 * MoreGoodsTest. next reads the shadow's queue of started intents, and rows only exist after
 * layoutLists has measured the RecyclerViews. Some tests switch to OwnServer and sign in again to
 * get accounts that hold plans or coins.
 */
package com.fennovia.android.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.FollowBusinessBean;
import com.fennovia.android.ui.goods.AllGoodsActivity;
import com.fennovia.android.ui.goods.RecommendGoodsActivity;
import com.fennovia.android.ui.goods4.Goods4DetailActivity;
import com.fennovia.android.ui.goods6.Goods6MessageActivity;
import com.fennovia.android.ui.goods6.ChinaTariffGoodsListActivity;
import com.fennovia.android.ui.goods6.ChineseTradeAnalysisWebActivity;
import com.fennovia.android.ui.goods6.CompanyBillOfLadingTradeAnalysisDataActivity;
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity;
import com.fennovia.android.ui.goods6.CountryTariffGoodsListActivity;
import com.fennovia.android.ui.goods6.Goods6TariffCountryListActivity;
import com.fennovia.android.ui.goods6.CountryBillOfLadingTradeAnalysisDataActivity;
import com.fennovia.android.ui.goods6.ExcavateClientActivity;
import com.fennovia.android.ui.goods6.ExhibitorsHomeActivity;
import com.fennovia.android.ui.goods6.ExhibitorsListActivity;
import com.fennovia.android.ui.goods6.Goods6HomeActivity;
import com.fennovia.android.ui.goods6.ImportantCountriesActivity;
import com.fennovia.android.ui.goods6.Goods6RecommendCompanyActivity;
import com.fennovia.android.ui.goods6.InquiryCompanyGoods6Activity;
import com.fennovia.android.ui.goods6.SalesmanListActivity;
import com.fennovia.android.ui.goods6.company.Goods6CompanyActivity;
import com.fennovia.android.ui.goods6.company.Goods6CompanyFilterCountryListActivity;
import com.fennovia.android.ui.goods6.company.SelectTargetAreaPartnerActivity;
import com.fennovia.android.ui.goods6.company.TargetAreaTraderPartnerListActivity;
import com.fennovia.android.ui.goods6.trade_raiders.TradeDetailAnalysisActivity;
import com.fennovia.android.ui.goods6.trade_raiders.TradeRaidersSelectCountryActivity;
import com.fennovia.android.ui.goods6.company.TargetAreaTraderListActivity;
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6EnActivity;
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6PeopleListActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

/** Goods and trade data (issue 16): each job from the screen the program opens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    @Before
    public void signIn() throws Exception {
        // Replacing the static instance drops any session left over from an earlier test.
        // registerAndSignIn then uses a freshly made phone number, so every test starts with a new
        // account that follows nothing and has bought nothing yet.
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity's lifecycle up to resumed. Screens.settle(500) is then given
        // 500 ms, because callers read loaded data from the views as soon as open returns.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

    /**
     * Overload for screens that take their single argument in the "string_param1" extra, for
     * example a six-digit goods code such as "090111".
     */
    static <T extends Activity> T open(Class<T> type, String stringParam) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        intent.putExtra("string_param1", stringParam);
        return open(type, intent);
    }

    /** The screen the activity opened last, started as the program starts it. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity takes the earliest intent this activity started that has not been
        // taken yet. Each call therefore moves on, and a test that clicks twice must call next in
        // the same order as the clicks.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names makes a wrong target fail with both names shown, before any
        // activity is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The captured intent is reused unchanged, so the extras the source screen put in reach
        // the new screen exactly as sent.
        return open(type, intent);
    }

    /** Lays the lists out on their own (no frames run here), so their rows exist and show. */
    static void layoutLists(View view) {
        // A RecyclerView creates its item views only during layout, and nothing lays views out
        // here. Without this measure and layout, getChildCount stays 0 and row lookups find
        // nothing.
        if (view instanceof androidx.recyclerview.widget.RecyclerView) {
            // The exact 1080 x 4000 px size is tall enough for the first rows of these lists; rows
            // that would start below 4000 px are not created.
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 1080, 4000);
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // The recursion walks every ViewGroup but stops at the first RecyclerView on each
            // branch. Lists nested inside a list's rows are laid out by their parent's own layout
            // pass.
            for (int i = 0; i < group.getChildCount(); i++) layoutLists(group.getChildAt(i));
        }
    }

    static void assertShows(Activity activity, String text) {
        // Idling the main looper for 100 ms lets posted UI updates run before the views are laid
        // out and read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        layoutLists(activity.getWindow().getDecorView());
        List<String> texts = Screens.screen(activity);
        // The match is a substring search on the list's toString, which separates items with ", ".
        // A target such as "Germany, 498M" therefore also matches two neighbouring texts,
        // "Germany" and "498M".
        assertTrue(text + " in " + texts, texts.toString().contains(text));
    }

    /** The row of the activity's list that shows the text. */
    static View rowOf(Activity activity, String text) {
        // Only the list with id recycler_view is searched, and it is laid out first so its rows
        // exist.
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        layoutLists(list);
        // Returns the first laid-out row whose texts contain the text. Rows that did not fit in
        // the 4000 px layout are never checked.
        for (int i = 0; i < list.getChildCount(); i++) if (Screens.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        // The failure message includes every text of the list, so a miss shows what was there
        // instead.
        throw new AssertionError(text + " in " + Screens.texts(list));
    }

    /** Clicks the row of the activity's list that shows the text. */
    static void clickRow(Activity activity, String text) {
        rowOf(activity, text).performClick();
        // The 300 ms settle lets the click's effect happen before the caller checks it: a result
        // intent, a started screen or a reload.
        Screens.settle(300);
    }

    @Test
    public void g1CatalogueGoesFromAChapterToItsHeadingsAndTheirHs6Codes() {
        // The catalogue is opened with a plain intent that carries no extras.
        AllGoodsActivity all = open(AllGoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(), AllGoodsActivity.class));
        all.getCategoryViews().get(1).performClick();          // vegetable products: chapters 06..14
        Screens.settle(300);
        all.goodsTypeView.getChildAt(3).performClick();   // chapter 09
        Screens.settle(500);
        // The first heading of the chapter is checked through the activity's data list, before the
        // list has been laid out.
        assertEquals("0901", all.getDataList().get(0).getHscode());

        // The layout is needed because findViewHolderForAdapterPosition(0) returns null for a list
        // that has not been laid out.
        layoutLists(all.recyclerView);
        all.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Goods4DetailActivity heading = next(all, Goods4DetailActivity.class);
        assertShows(heading, "HS 0901");
        assertShows(heading, "Coffee, not roasted, not decaffeinated");
    }

    @Test
    public void g2RecommendedGoodsShowTheFirstIndustrysGoodsWithTheirReason() {
        RecommendGoodsActivity recommend = open(RecommendGoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecommendGoodsActivity.class));
        // With no extra in the intent, the screen shows the first industry with its goods and the
        // reason text.
        assertShows(recommend, "Food and agriculture");
        assertShows(recommend, "Coffee, not roasted, not decaffeinated");
        assertShows(recommend, "green coffee beans");
    }

    @Test
    public void g3GoodsHomeShowsTheGoodsItsKeyCountriesAndRecentTraders() {
        Goods6HomeActivity home = open(Goods6HomeActivity.class, "090111");
        assertShows(home, "Coffee, not roasted, not decaffeinated");
        assertShows(home, "Vietnam");
        assertShows(home, "Importer of coffee and rice");
        // follow_no is visible because the account made in signIn does not follow 090111 yet.
        assertEquals(View.VISIBLE, home.findViewById(R.id.follow_no).getVisibility());

        // watch_more_country leads to the key-countries list, which is checked for the same
        // country shown on the home.
        home.findViewById(R.id.watch_more_country).performClick();
        ImportantCountriesActivity key = next(home, ImportantCountriesActivity.class);
        assertShows(key, "Vietnam");
    }

    /**
     * Builds the company-goods analysis screen from a company code and a goods code, the two
     * extras it reads.
     */
    static CompanyGoods6AnalyzeActivity analysis(String company, String goods) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyGoods6AnalyzeActivity.class);
        intent.putExtra("company_code", company);
        intent.putExtra("goods_code", goods);
        return open(CompanyGoods6AnalyzeActivity.class, intent);
    }

    @Test
    public void g3TheGoodsHomeOffersTheSeaPlanByTheCompanysPlansAndAPlanUnlocksTheCompanyGoodsAnalysis() throws Exception {
        // The order of steps matters. The account from signIn holds no plan, so the home offers
        // apply_sea_plan and the analysis shows its lock.
        assertEquals(View.VISIBLE, open(Goods6HomeActivity.class, "090111").findViewById(R.id.apply_sea_plan).getVisibility());
        assertEquals(View.VISIBLE, analysis("C1002", "090111").findViewById(R.id.item_trade_country_lock).getVisibility());

        // From here on the sign-in and the plan grants go to OwnServer.
        OwnServer.use();
        Accounts.signInByCode("86", "13900000002");   // the admin of C1007
        OwnServer.grantPlan("C1007", "850440", "{'hscode':'850440'}");
        // A plan granted on a different goods code (850440) makes the 090111 home offer
        // apply_sea_goods instead.
        assertEquals(View.VISIBLE, open(Goods6HomeActivity.class, "090111").findViewById(R.id.apply_sea_goods).getVisibility());
        OwnServer.grantPlan("C1007", "090111", "{'hscode':'090111'}");
        // Only after a plan on 090111 itself does jump_sea_goods show and the analysis lose its
        // lock. A new home screen is opened after each grant.
        assertEquals(View.VISIBLE, open(Goods6HomeActivity.class, "090111").findViewById(R.id.jump_sea_goods).getVisibility());
        assertEquals(View.GONE, analysis("C1002", "090111").findViewById(R.id.item_trade_country_lock).getVisibility());
    }

    @Test
    public void g4FollowingWithAReasonMarksTheHomeFollowedAndTheServerKeepsTheReason() throws Exception {
        Goods6HomeActivity home = open(Goods6HomeActivity.class, "090111");
        home.findViewById(R.id.follow_no).performClick();
        FollowGoods6EnActivity follow = next(home, FollowGoods6EnActivity.class);

        follow.sendView.performClick();                    // no reason picked yet: nothing is sent
        // Reading the followed quotes straight from the API shows that the empty send stored
        // nothing.
        assertTrue(ApiConfig.tradeApi.getNewFollowedQuote().execute().body().getDatas().isEmpty());

        // Both a reason option and the text are set before the second send.
        follow.followCaseView.getChildAt(0).performClick();
        follow.inputReasonView.setText("Roaster looking for Vietnamese beans");
        follow.sendView.performClick();
        Screens.settle(500);
        // The follow screen finishing after the send is the sign that the follow was accepted.
        assertTrue(follow.isFinishing());
        // The home screen that started the follow now shows follow_yes without being reopened.
        assertEquals(View.VISIBLE, home.findViewById(R.id.follow_yes).getVisibility());
        FollowBusinessBean followed = ApiConfig.tradeApi.getNewFollowedQuote().execute().body();
        // The first followed entry keeps the typed text as its remark.
        assertEquals("Roaster looking for Vietnamese beans", followed.getDatas().get(0).getSign().getRemark());
    }

    @Test
    public void g5FollowersOfAGoodsListTheirReasons() throws Exception {
        // The account from signIn follows 100630. The second account registered next then opens
        // the followers list, so the reason shown comes from another user.
        ApiConfig.tradeApi.followQuote("100630", "1", "Buying jasmine rice monthly").execute();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        Goods6HomeActivity home = open(Goods6HomeActivity.class, "100630");
        home.findViewById(R.id.find_people).performClick();
        FollowGoods6PeopleListActivity people = next(home, FollowGoods6PeopleListActivity.class);
        assertShows(people, "Buying jasmine rice monthly");
    }

    @Test
    public void g6ImportersOfAGoodsFromTheGoodsHome() {
        Goods6HomeActivity home = open(Goods6HomeActivity.class, "090111");
        home.findViewById(R.id.find_importer).performClick();
        Goods6CompanyActivity importers = next(home, Goods6CompanyActivity.class);
        assertShows(importers, "Nordhafen Import GmbH");
        // The importer list leaves out the company that appears as a seller of the same goods in
        // the g8 test.
        assertTrue(!Screens.screen(importers).toString().contains("Greenfield Coffee"));
    }

    @Test
    public void g6TheCompanyCountryFilterListsTheCountriesOfTheGoodsImporters() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods6CompanyFilterCountryListActivity.class);
        intent.putExtra("goods_code", "090111");
        intent.putExtra("type", 1);
        // The country filter is opened directly with the goods code and a type extra.
        Goods6CompanyFilterCountryListActivity countries = open(Goods6CompanyFilterCountryListActivity.class, intent);
        // Vietnam, a source country of 090111 in the g7 test, is not among its importers'
        // countries.
        assertTrue(!Screens.screen(countries).toString().contains("Vietnam"));
        clickRow(countries, "Germany");
        // Clicking a row sets the result intent with the country code, "DE" for Germany, instead
        // of starting another screen.
        assertEquals("DE", shadowOf(countries).getResultIntent().getStringExtra("country_code"));
    }

    @Test
    public void g7CustomsSourceCountriesOfAGoodsOfferTheirDataToBuy() {
        CountryBillOfLadingTradeAnalysisDataActivity countries = open(CountryBillOfLadingTradeAnalysisDataActivity.class, "090111");
        assertShows(countries, "Vietnam");
        assertShows(countries, "Germany");
        // assertShows has already laid out the decor view, so row 0 exists here without another
        // layoutLists call.
        View row = countries.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recycler_view).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.buy).getVisibility());
    }

    @Test
    public void g8CompanyBillOfLadingAnalysisHasNothingBoughtAndLeadsToTheSellers() {
        Goods6HomeActivity home = open(Goods6HomeActivity.class, "090111");
        home.findViewById(R.id.company_bill_of_lading).performClick();
        CompanyBillOfLadingTradeAnalysisDataActivity bought = next(home, CompanyBillOfLadingTradeAnalysisDataActivity.class);
        // empty_page2 shows because the new account has bought no company bills of lading.
        assertEquals(View.VISIBLE, bought.findViewById(R.id.empty_page2).getVisibility());
        bought.findViewById(R.id.find_seller).performClick();
        // From the empty page, find_seller opens the company list with the seller of the goods.
        assertShows(next(bought, Goods6CompanyActivity.class), "Greenfield Coffee Trading Co., Ltd.");
    }

    @Test
    public void g9ChinaTradeReportOpensTheGoodsReportPage() {
        Goods6HomeActivity home = open(Goods6HomeActivity.class, "090111");
        home.findViewById(R.id.china_trade_analysis_data).performClick();
        ChineseTradeAnalysisWebActivity report = next(home, ChineseTradeAnalysisWebActivity.class);
        // The WebView's shadow records the last URL it was asked to load; that URL is what is
        // checked.
        String url = shadowOf((android.webkit.WebView) report.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Only the end of the URL is compared, so the host part may differ.
        assertTrue(url, url.endsWith("cp-report/?hscode=090111"));
    }

    @Test
    public void g11ExhibitorsOfAGoodsShowWithTheTicketStillToBuy() {
        ExhibitorsListActivity exhibitors = open(ExhibitorsListActivity.class, "090111");
        assertShows(exhibitors, "Greenfield Coffee Trading Co., Ltd.");
        assertShows(exhibitors, "Nordhafen Import GmbH");
        // buy_layout is visible because the new account has not bought the exhibitor ticket.
        assertEquals(View.VISIBLE, exhibitors.findViewById(R.id.buy_layout).getVisibility());

        clickRow(exhibitors, "Greenfield Coffee Trading Co., Ltd.");
        ExhibitorsHomeActivity home = next(exhibitors, ExhibitorsHomeActivity.class);
        assertShows(home, "Exporter of green coffee beans");
        assertShows(home, "Robusta green coffee");               // its demand on the goods
        assertEquals(View.VISIBLE, home.findViewById(R.id.buy).getVisibility());
        // Before the ticket is bought, the buy button shows and the contacts stay hidden.
        assertEquals(View.GONE, home.findViewById(R.id.contact_layout).getVisibility());
    }

    @Test
    public void g11AnExhibitorsContactsShowOnceTheTicketIsBoughtOnItsPage() throws Exception {
        OwnServer.use();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // The new account is given 100 coins before it pays with coins.
        OwnServer.setCoins(AccountManager.instance.userData.getUserId(), 100);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExhibitorsHomeActivity.class);
        intent.putExtra("string_param1", "090111");
        intent.putExtra("string_param2", "C1001");
        ExhibitorsHomeActivity home = open(ExhibitorsHomeActivity.class, intent);
        home.findViewById(R.id.buy).performClick();
        // Two dialogs follow in order. The first picks payment by coins with pay_gold; the second
        // is confirmed with ok. Each step is given 500 ms.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.pay_gold).performClick();
        Screens.settle(500);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Screens.settle(500);
        // After payment the same screen shows its contact layout and the contact address.
        assertEquals(View.VISIBLE, home.findViewById(R.id.contact_layout).getVisibility());
        assertShows(home, "sales@greenfield.example");
    }

    @Test
    public void g12CompanyGoodsAnalysisShowsTheCompanyAndItsSideOfTheTrade() {
        CompanyGoods6AnalyzeActivity analysis = analysis("C1002", "090111");
        assertShows(analysis, "Nordhafen Import GmbH");
        assertShows(analysis, "Coffee, not roasted, not decaffeinated");
    }

    @Test
    public void g13TariffsByCountryAndTheChinaTariffOfAGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods6TariffCountryListActivity.class);
        intent.putExtra("goods6_code", "090111");
        // The list is opened with is_buy set to true.
        intent.putExtra("is_buy", true);
        Goods6TariffCountryListActivity countries = open(Goods6TariffCountryListActivity.class, intent);
        // This list shows the country name in Chinese.
        assertShows(countries, "德国");

        // The China tariff screen is started before the row click. next takes started intents in
        // order, so it has to be read first.
        countries.findViewById(R.id.china_tariff).performClick();
        assertShows(next(countries, ChinaTariffGoodsListActivity.class), "Arabica green coffee beans");

        // The list is laid out before reading row 0, because the click below needs that row.
        layoutLists(countries.findViewById(R.id.recycler_view));
        countries.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.recycler_view).getChildAt(0).performClick();
        assertShows(next(countries, CountryTariffGoodsListActivity.class), "Coffee, not roasted, not decaffeinated");
    }

    @Test
    public void aTariffRowOpensItsTaxPageWithTheAuthCodeIntact() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryTariffGoodsListActivity.class);
        intent.putExtra("goods6_code", "090111").putExtra("country_code", "US").putExtra("type", "1");
        CountryTariffGoodsListActivity tariffs = open(CountryTariffGoodsListActivity.class, intent);
        rowOf(tariffs, "Coffee, not roasted, not decaffeinated, other arabica").performClick();
        // Only the web_url extra of the started intent is read; the web screen itself is not
        // opened.
        android.net.Uri page = android.net.Uri.parse(shadowOf(tariffs).getNextStartedActivity().getStringExtra("web_url"));
        // The expected value comes from the same AppUtils.encrypt call. Uri.getQueryParameter
        // decodes '+' to a space, so the values are equal only if any '+' in the encrypted text is
        // percent-encoded in the URL.
        assertEquals("a Base64 '+' stays a '+'", app.industry.select.AppUtils.encrypt("0901110025tradeportal",
                "d3a4xl1ufGDgwTRu", "d3a4xl1ufGDgwTRu"), page.getQueryParameter("authcode"));
    }

    @Test
    public void g14TradeRaidersTargetCountriesAndTheDetailAnalysisOfOne() {
        Intent select = new Intent(RuntimeEnvironment.getApplication(), TradeRaidersSelectCountryActivity.class);
        select.putExtra("goods6_code", "090111");
        select.putExtra("is_import", true);
        // This check relies on assertShows joining texts with ", ", which lets a country and its
        // figure match as neighbours.
        assertShows(open(TradeRaidersSelectCountryActivity.class, select), "Germany, 498M");

        // The detail analysis is opened directly, with the extras that the country screen would
        // pass to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeDetailAnalysisActivity.class);
        intent.putExtra("country_code", "DE");
        intent.putExtra("country_name", "Germany");
        intent.putExtra("goods_code", "090111");
        intent.putExtra("goods_desc", "Coffee, not roasted, not decaffeinated");
        intent.putExtra("type", "1");
        TradeDetailAnalysisActivity analysis = open(TradeDetailAnalysisActivity.class, intent);
        assertShows(analysis, "$412M");
        assertShows(analysis, "2024-2025");
    }

    @Test
    public void g15TargetAreaTradersPageOnAndANewKeywordStartsAgainAtPageOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TargetAreaTraderListActivity.class);
        intent.putExtra("goods_code", "090111");
        intent.putExtra("country_code", "DE");
        intent.putExtra("country_name", "Germany");
        intent.putExtra("type", "1");
        TargetAreaTraderListActivity traders = open(TargetAreaTraderListActivity.class, intent);
        assertShows(traders, "Nordhafen Import GmbH");
        androidx.recyclerview.widget.RecyclerView list = traders.findViewById(R.id.recycler_view);
        // The list is laid out again at 600 px high so only part of page 1 fits; scrolling can
        // then reach its end and trigger the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        list.scrollBy(0, 100000);                                   // the end of page 1 loads page 2
        Screens.settle(500);
        assertEquals(23 + 1, list.getAdapter().getItemCount());     // 23 German importers and the footer

        ((EditText) traders.findViewById(R.id.input_country)).setText("lotus");
        // Typing a keyword reloads the list, and the settle gives that reload time to finish.
        Screens.settle(500);
        // None of the earlier rows remain, which shows the keyword replaced the list rather than
        // appending to it.
        assertTrue(!Screens.screen(traders).toString().contains("Nordhafen Import GmbH"));
    }

    @Test
    public void g15APartnerCountryPickedKeepsTheTargetAreasTradersOfItsBills() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TargetAreaTraderPartnerListActivity.class);
        intent.putExtra("goods_code", "090111");
        intent.putExtra("country_code", "DE");
        intent.putExtra("country_name", "Germany");
        intent.putExtra("type", "1");
        TargetAreaTraderPartnerListActivity traders = open(TargetAreaTraderPartnerListActivity.class, intent);
        // Before any partner is picked, a trader whose bills come from Vietnam is listed.
        assertShows(traders, "Hanseatic Bean Traders GmbH");     // its bills come from Vietnam

        traders.findViewById(R.id.select_country_layout).performClick();
        // The intent is taken directly instead of through next, so it can be handed back to
        // receiveResult as the request that produced the result.
        Intent pick = shadowOf(traders).getNextStartedActivity();
        SelectTargetAreaPartnerActivity partners = open(SelectTargetAreaPartnerActivity.class, pick);
        assertShows(partners, "Vietnam");
        clickRow(partners, "Brazil");
        // receiveResult delivers the picker's result intent to the traders screen as the answer to
        // that request.
        shadowOf(traders).receiveResult(pick, Activity.RESULT_OK, shadowOf(partners).getResultIntent());
        Screens.settle(500);
        assertShows(traders, "Elbe Coffee Roasters GmbH");
        // After Brazil is picked, the Vietnam-sourced trader is gone and a trader with Brazilian
        // bills shows.
        assertTrue(!Screens.screen(traders).toString().contains("Hanseatic Bean Traders GmbH"));
    }

    @Test
    public void g16ExcavationOrderNeedsATitleAndAReasonThenIsSubmitted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcavateClientActivity.class);
        intent.putExtra("company_code", "C1002");
        intent.putExtra("goods_code", "090111");
        intent.putExtra("company_name", "Nordhafen Import GmbH");
        ExcavateClientActivity order = open(ExcavateClientActivity.class, intent);
        ((EditText) order.findViewById(R.id.input_title)).setText("Find a coffee buyer in Hamburg");
        // With only a title entered, the submit button stays invisible.
        assertEquals(View.INVISIBLE, order.findViewById(R.id.excavate_customer).getVisibility());
        // Picking the order type is what makes excavate_customer clickable.
        order.findViewById(R.id.type_buy).performClick();
        order.findViewById(R.id.excavate_customer).performClick();
        Screens.settle(500);
        // The screen finishing after submit is how the test sees the order was sent.
        assertTrue(order.isFinishing());
    }

    @Test
    public void g17InquirySendsTheTextToTheCompany() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InquiryCompanyGoods6Activity.class);
        intent.putExtra("company_code", "C1001");
        intent.putExtra("company_name", "Greenfield Coffee Trading Co., Ltd.");
        intent.putExtra("company_name_en", "Greenfield Coffee Trading");
        intent.putExtra("goods6_code", "090111");
        intent.putExtra("goods6_name", "Coffee");
        InquiryCompanyGoods6Activity inquiry = open(InquiryCompanyGoods6Activity.class, intent);
        ((EditText) inquiry.findViewById(R.id.info)).setText("Price for 2 containers?");
        ((TopWhiteAreaLayout) inquiry.findViewById(R.id.top_area)).getRightTxtView().performClick();
        // The send is the right-hand text of the top area. After it, the screen is expected to
        // close.
        Screens.settle(500);
        assertTrue(inquiry.isFinishing());
    }

    @Test
    public void g18UpdateNoticesOfAGoodsShowItsDemands() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods6MessageActivity.class);
        // This test uses goods 520942, whose update notices carry the denim demand.
        intent.putExtra("goods6_code", "520942");
        assertShows(open(Goods6MessageActivity.class, intent), "Denim fabric, 12 oz");
    }

    @Test
    public void g19SuperSalesmenOfAGoodsAreListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SalesmanListActivity.class);
        // This screen reads the goods code from the "code" extra, not "string_param1".
        intent.putExtra("code", "520942");
        SalesmanListActivity salesmen = open(SalesmanListActivity.class, intent);
        assertShows(salesmen, "Sales manager");
    }

    @Test
    public void g20RecommendedCompaniesOfAGoodsShowTheScaleOfTheirOwnSide() {
        Goods6RecommendCompanyActivity companies = open(Goods6RecommendCompanyActivity.class, "847130");
        assertShows(companies, "Pearl River Electronics");
        assertShows(companies, "Import scale: ★");                         // an importer's size, with its stars
        View importer = rowOf(companies, "Sakura Digital Devices K.K.");   // a buyer
        // The buyer's row shows only its import scale; its export scale view is gone.
        assertEquals(View.VISIBLE, importer.findViewById(R.id.inner_import_size).getVisibility());
        assertEquals(View.GONE, importer.findViewById(R.id.inner_export_size).getVisibility());
    }
}
