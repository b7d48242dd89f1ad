/*
 * Buys goods trade data with coins and checks the screens that show the bought data. Before each
 * test, a new account is registered against OwnServer and given 1000 coins. pay places the order
 * on an exchange screen and pays from its dialog. The helpers open, next, layoutLists and
 * assertShows come from GoodsTest. A typical test opens a data screen, taps a buy control, passes
 * the exchange screen returned by next to pay, and then checks rows, filters or started intents.
 * boughtGermanTraders is the shared path from a purchase to the trader list.
 */
package com.fennovia.android.goods;

import static com.fennovia.android.goods.GoodsTest.assertShows;
import static com.fennovia.android.goods.GoodsTest.layoutLists;
import static com.fennovia.android.goods.GoodsTest.next;
import static com.fennovia.android.goods.GoodsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import app.session.AccountManager;
import app.web.jsbridge.BaseWebActivity;
import com.fennovia.android.Accounts;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.CompanyByOrder1;
import com.fennovia.android.bean.CompanyByOrder2;
import com.fennovia.android.bean.CompanyByOrder3;
import com.fennovia.android.bean.CompanyByOrderParam;
import com.fennovia.android.ui.gold.buy_data_service.BuyDataServiceActivity;
import com.fennovia.android.ui.gold.trade_data_exchange.ChineseTradeDataExchangeActivity;
import com.fennovia.android.ui.gold.trade_data_exchange.CompanyBillOfLadingTradeDataExchangeActivity;
import com.fennovia.android.ui.gold.trade_data_exchange.CountryBillOfLadingTradeDataExchangeActivity;
import com.fennovia.android.ui.gold.trade_data_exchange.GlobalTradeDataExchangeActivity;
import com.fennovia.android.ui.goods6.ChineseTradeAnalysisWebActivity;
import com.fennovia.android.ui.goods6.CompanyBillOfLadingTradeAnalysisDataActivity;
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity;
import com.fennovia.android.ui.goods6.CountryBillOfLadingTradeAnalysisDataActivity;
import com.fennovia.android.ui.goods6.ExhibitorsListActivity;
import com.fennovia.android.ui.goods6.GlobalTradeAnalysisWebActivity;
import com.fennovia.android.ui.goods6.country_trader.CountryTraderActivity;
import com.fennovia.android.ui.goods6.country_trader.SelectCountryLayout;
import com.fennovia.android.ui.goods6.country_trader.SelectPortLayout;
import com.fennovia.android.ui.goods6.trade_raiders.TradeRaidersActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;
import dream.base.ui.web.WebActivity;

/** Goods data bought with coins (issue 16, G7-G11) and the screens of the bought data, on a private server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsPurchaseTest {

    @Before
    public void signInWithCoins() throws Exception {
        // The account manager is replaced before OwnServer.use and the registration, so userData
        // below belongs to the new account that receives the coins.
        AccountManager.instance = new AccountManager();
        OwnServer.use();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // Sets 1000 coins on the server for this user id. Every purchase in these tests pays from
        // this balance.
        OwnServer.setCoins(AccountManager.instance.userData.getUserId(), 1000);
    }

    /** Orders on the purchase screen and pays with the account's coins in its pay dialog. */
    static void pay(Activity exchange) {
        // add_order opens the pay dialog. Its pay_gold option must be visible, which shows that a
        // coin payment is offered, before it is tapped.
        exchange.findViewById(R.id.add_order).performClick();
        Screens.settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pay_gold).getVisibility());
        dialog.findViewById(R.id.pay_gold).performClick();
        Screens.settle(500);
        // Advances the main looper clock by two seconds so that delayed work posted after payment
        // runs. The settles before and after let the screens refresh around it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the paid order's event
        Screens.settle(500);
    }

    static View row(Activity activity, int position) {
        // The row at the given position on the default recycler_view list.
        return row(activity, R.id.recycler_view, position);
    }

    static View row(Activity activity, int list, int position) {
        // The whole window is laid out before each lookup, so rows that arrived after the last
        // layout get views. getChildAt counts only rows that have views.
        layoutLists(activity.getWindow().getDecorView());
        return activity.<RecyclerView>findViewById(list).getChildAt(position);
    }

    /** Germany's customs bills of lading of the goods, bought from the source countries; its traders. */
    static CountryTraderActivity boughtGermanTraders() {
        // Row 1 of the country list is the one bought. After payment, the same row must show its
        // arrow, and tapping it starts the trader screen.
        CountryBillOfLadingTradeAnalysisDataActivity countries = open(CountryBillOfLadingTradeAnalysisDataActivity.class, "090111");
        row(countries, 1).findViewById(R.id.buy).performClick();
        pay(next(countries, CountryBillOfLadingTradeDataExchangeActivity.class));
        assertEquals(View.VISIBLE, row(countries, 1).findViewById(R.id.arrow).getVisibility());
        row(countries, 1).performClick();
        return next(countries, CountryTraderActivity.class);
    }

    @Test
    public void g7BoughtCustomsBillsOfACountryListItsTradersAndTheirStatTable() {
        CountryTraderActivity traders = boughtGermanTraders();
        assertShows(traders, "Elbe Coffee Roasters GmbH");
        // The stat table opens in a generic WebActivity, and only that component is checked.
        traders.findViewById(R.id.stat_table).performClick();
        Intent web = shadowOf(traders).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // findViewHolderForAdapterPosition works by adapter position, not child index, so it
        // reaches the first trader whatever has been laid out.
        traders.<RecyclerView>findViewById(R.id.company_recycler_view).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertShows(next(traders, CompanyGoods6AnalyzeActivity.class), "Elbe Coffee Roasters GmbH");   // known only from the bills
    }

    @Test
    public void g7TheSideFilterNarrowsTheTradersToAnOriginAreaAndAPortOfDischarge() {
        CountryTraderActivity traders = boughtGermanTraders();
        traders.findViewById(R.id.filter_layout).performClick();
        // The panel's fields are reached through getters on the activity. The origin area picker
        // then lists countries, which are searched by code for IN.
        traders.getTraderFilterLayout().getFromArea().performClick();
        Screens.settle(500);
        SelectCountryLayout areas = traders.getSelectCountryLayout();
        layoutLists(areas);
        // A linear search for India's adapter position. If IN is missing, get runs past the end
        // and throws, which fails the test.
        int india = 0;
        while (!"IN".equals(areas.getCountries().get(india).getCode())) india++;
        areas.<RecyclerView>findViewById(R.id.recycler_view).findViewHolderForAdapterPosition(india).itemView.performClick();
        // A one-second idle lets the work posted by the pick run before the port field is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        traders.getTraderFilterLayout().getEndPortView().performClick();
        Screens.settle(500);
        SelectPortLayout ports = traders.findViewById(R.id.refresh_port_layout);
        layoutLists(ports);
        // The same search by port name. The port picker is tapped through its load-more list.
        int hamburg = 0;
        while (!"Hamburg".equals(ports.getPorts().get(hamburg).getName())) hamburg++;
        ports.getLoadMoreRecyclerView().findViewHolderForAdapterPosition(hamburg).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // sure applies the origin and the port conditions together.
        traders.getTraderFilterLayout().findViewById(R.id.sure).performClick();
        Screens.settle(500);
        assertShows(traders, "Cologne Cup Coffee GmbH");                  // India -> Hamburg
        // Going by the trailing comments, three of the 23 importers ship from India to Hamburg. An
        // importer whose India bills end at Bremerhaven must drop out.
        assertShows(traders, "3 companies in all");                      // of 23 importers
        assertFalse(Screens.screen(traders).toString().contains("Alster Kaffee Import GmbH"));   // India -> Bremerhaven
    }

    @Test
    public void g7TheChosenConditionsAboveTheTradersFoldAway() {
        CountryTraderActivity traders = boughtGermanTraders();
        // The chosen country is shown above the list until btn_expand folds that area away.
        // isShown turns false once the view or any parent is hidden.
        View country = traders.findViewById(R.id.show_filter_country_value);
        assertTrue(country.isShown());
        traders.findViewById(R.id.btn_expand).performClick();
        assertFalse(country.isShown());
    }

    @Test
    public void g8BoughtCompanyBillsOfLadingShowInTheGoodsAnalysis() {
        // The goods analysis takes the company and goods codes as plain extras. exchange_bill
        // leads to the purchase of that company's bills.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyGoods6AnalyzeActivity.class);
        intent.putExtra("company_code", "C1002");
        intent.putExtra("goods_code", "090111");
        CompanyGoods6AnalyzeActivity analysis = open(CompanyGoods6AnalyzeActivity.class, intent);
        analysis.findViewById(R.id.exchange_bill).performClick();
        pay(next(analysis, CompanyBillOfLadingTradeDataExchangeActivity.class));
        // The bought-data screen is opened fresh with the goods code, so it can show the bills
        // only if the purchase reached the server.
        CompanyBillOfLadingTradeAnalysisDataActivity bought = open(CompanyBillOfLadingTradeAnalysisDataActivity.class, "090111");
        assertShows(bought, "Nordhafen Import GmbH");
    }

    @Test
    public void g9g10ReportsBoughtFromTheirPagesShowInMyBoughtData() throws Exception {
        // Each pair holds a report page and the exchange screen its bridge call should start.
        // methods gives the bridge method for the same index, so the two arrays must stay aligned.
        Class<?>[][] reports = {{ChineseTradeAnalysisWebActivity.class, ChineseTradeDataExchangeActivity.class},
                {GlobalTradeAnalysisWebActivity.class, GlobalTradeDataExchangeActivity.class}};
        String[] methods = {"buyChineseTradeData", "goldExchange"};
        for (int i = 0; i < 2; i++) {
            BaseWebActivity page = (BaseWebActivity) open((Class<? extends Activity>) reports[i][0], "https://mp.goodsapp.example/cp-report/?hscode=090111");
            // The page registers a JavaScript interface named CircledInJsBridge on its WebView.
            // The test calls its handle method directly with the JSON a page script would send,
            // holding the method name and the goods code.
            Object bridge = shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("CircledInJsBridge");
            ((BaseWebActivity.JsBridgeInterface) bridge).handle("{\"method\":\"" + methods[i] + "\",\"params\":\"090111\"}");
            Screens.settle(300);
            pay(next(page, (Class<? extends Activity>) reports[i][1]));
        }
        // The bought-data list opened with "0" must show the goods twice, once for each report
        // bought. The count compares whole texts, so each entry must equal the description
        // exactly.
        BuyDataServiceActivity mine = open(BuyDataServiceActivity.class, "0");
        assertShows(mine, "Coffee, not roasted, not decaffeinated");
        assertEquals(2, Screens.screen(mine).stream().filter("Coffee, not roasted, not decaffeinated"::equals).count());
    }

    @Test
    public void g11TheExhibitorTicketBoughtWithCoinsHidesTheBuyBarAndShowsTheContacts() {
        ExhibitorsListActivity exhibitors = open(ExhibitorsListActivity.class, "090111");
        // Before buying, the first exhibitor row hides its salesman block.
        assertEquals(View.GONE, row(exhibitors, 0).findViewById(R.id.salesman_layout).getVisibility());
        exhibitors.findViewById(R.id.buy).performClick();
        // This buy opens its own pay dialog rather than an exchange screen. pay_gold pays, and ok
        // then closes the next dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_gold).performClick();
        Screens.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Screens.settle(500);
        // After the purchase, the buy bar is hidden and the first row shows its contact number.
        assertFalse(exhibitors.findViewById(R.id.buy).isShown());
        assertEquals(View.VISIBLE, row(exhibitors, 0).findViewById(R.id.salesman_layout).getVisibility());
        assertShows(exhibitors, "+84 28 0000 0001");
    }

    @Test
    public void g14TradeRaidersShowTheGlobalMarketAndItsLargestCountry() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeRaidersActivity.class);
        intent.putExtra("goods6_code", "090111");
        intent.putExtra("is_import", false);
        TradeRaidersActivity raiders = open(TradeRaidersActivity.class, intent);
        // Going by the trailing comments, with is_import false the global figure is 2025 exports:
        // 409M plus 15M gives $424M. The largest exporter's 409M appears on the target tab.
        assertShows(raiders, "$424M");    // exports of 2025: Vietnam 409M, Germany 15M
        assertShows(raiders, "$409M");    // the target tab took Vietnam, the largest exporter
    }

    static void pick(int id) {
        // Taps a view by id in the latest PopupWindow, where the trade direction choices appear,
        // then settles.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Screens.settle(500);
    }

    @Test
    public void g15CustomsTradersFilterByDirectionCompanyCountryAndKeyword() {
        CountryTraderActivity traders = boughtGermanTraders();
        // Switching to export lists Germany's foreign suppliers. The import_size field of row 0
        // must be hidden, so a row first bound as an importer has to be rebound.
        traders.findViewById(R.id.trade_direction_layout).performClick();
        pick(R.id.export_data);
        assertShows(traders, "Greenfield Coffee Trading Co., Ltd.");     // Germany's foreign suppliers
        assertFalse(row(traders, R.id.company_recycler_view, 0).findViewById(R.id.import_size).isShown());   // bound as an importer before
        assertFalse(Screens.screen(traders).toString().contains("Elbe Coffee Roasters GmbH"));

        // The company country condition narrows the exporters to Brazil. It uses the same code
        // search as the origin filter above.
        traders.findViewById(R.id.filter_layout).performClick();
        traders.getTraderFilterLayout().getCompanyCountryView().performClick();
        Screens.settle(500);
        RecyclerView countries = traders.getSelectCountryLayout().findViewById(R.id.recycler_view);
        layoutLists(countries);
        int brazil = 0;
        while (!"BR".equals(traders.getSelectCountryLayout().getCountries().get(brazil).getCode())) brazil++;
        countries.findViewHolderForAdapterPosition(brazil).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        traders.getTraderFilterLayout().findViewById(R.id.sure).performClick();
        Screens.settle(500);
        assertShows(traders, "Cerrado Green Beans Ltda.");
        assertFalse(Screens.screen(traders).toString().contains("Greenfield Coffee Trading Co., Ltd."));

        // Switching back to import and typing a lowercase keyword is expected to narrow the
        // importers to the one whose capitalised name contains it.
        traders.findViewById(R.id.trade_direction_layout).performClick();
        pick(R.id.import_data);
        ((TopWhiteAreaLayout) traders.findViewById(R.id.top_area)).getInputKeyView().setText("nordhafen");
        Screens.settle(500);
        assertShows(traders, "Nordhafen Import GmbH");
        assertFalse(Screens.screen(traders).toString().contains("Elbe Coffee Roasters GmbH"));
    }

    @Test
    public void customsTradersAreRefusedUntilTheirBillsAreBought() throws Exception {
        // Builds a trader request for Germany and 090111 directly. The account from the @Before
        // setup has coins but has bought nothing, so the server must answer with a body that is
        // not a success.
        CompanyByOrder1 none = new CompanyByOrder1("", "");
        CompanyByOrderParam param = new CompanyByOrderParam("DE", "090111", "", "1", "1", "3", 0, "",
                new CompanyByOrder2(none, none, new CompanyByOrder3(null, null), none), 1, 20);
        assertFalse(ApiConfig.goodsApi.getCompanyByOrder(param).execute().body().isSuccess());
    }
}
