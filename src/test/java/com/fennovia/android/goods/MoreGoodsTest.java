/*
 * More Robolectric tests of goods screens, reusing GoodsTest's static helpers to open screens,
 * follow started intents, lay out lists and match texts. They check three kinds of result: the
 * result intents of picker screens, follows read back through ApiConfig, and bills bought with
 * coins on OwnServer. One test also decodes the filter value a screen puts into a web URL.
 */
package com.fennovia.android.goods;

import static com.fennovia.android.goods.GoodsTest.assertShows;
import static com.fennovia.android.goods.GoodsTest.clickRow;
import static com.fennovia.android.goods.GoodsTest.layoutLists;
import static com.fennovia.android.goods.GoodsTest.next;
import static com.fennovia.android.goods.GoodsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import java.net.URLDecoder;
import java.time.Duration;

import java.util.Arrays;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.recyclerview.widget.RecyclerView;
import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.PublishData;
import com.fennovia.android.ui.gold.buy_data_service.CompanyBillOfLadingDataActivity;
import com.fennovia.android.ui.gold.buy_data_service.CountryBillOfLadingDataActivity;
import com.fennovia.android.ui.gold.trade_data_exchange.CompanyBillOfLadingTradeDataExchangeActivity;
import com.fennovia.android.ui.gold.trade_data_exchange.CountryBillOfLadingTradeDataExchangeActivity;
import com.fennovia.android.ui.goods.RecommendGoodsActivity;
import com.fennovia.android.ui.goods.RecommendGoodsDirectoryActivity;
import com.fennovia.android.ui.goods6.CompanyGoods6AnalyzeActivity;
import com.fennovia.android.ui.goods6.CountryBillOfLadingTradeAnalysisDataActivity;
import com.fennovia.android.ui.goods6.ExcavateClientActivity;
import com.fennovia.android.ui.goods6.ExcavateClientDemandListActivity;
import com.fennovia.android.ui.goods6.ExcavateClientSampleActivity;
import com.fennovia.android.ui.goods6.country_trader.CountryTraderActivity;
import com.fennovia.android.ui.goods6.follow_goods6.FollowGoods6Activity;
import com.fennovia.android.ui.goods_directory.GoodsDirectoryEnActivity;
import dream.base.widget.flow_layout.TxtFlowView;

/** More goods screens (issue 16): directories, the reason-grid follow, my bought bills, excavation demands. */
@RunWith(RobolectricTestRunner.class)
public class MoreGoodsTest {

    @Before
    public void signIn() throws Exception {
        // As in GoodsTest, every test gets a fresh AccountManager and a newly registered account.
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    @Test
    public void g2TheDirectoryOfRecommendedGoodsReturnsThePickedIndustry() {
        RecommendGoodsActivity recommend = open(RecommendGoodsActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecommendGoodsActivity.class));
        recommend.findViewById(R.id.menu).performClick();
        RecommendGoodsDirectoryActivity directory = next(recommend, RecommendGoodsDirectoryActivity.class);
        assertShows(directory, "Food and agriculture");
        clickRow(directory, "Textiles and apparel");
        // Picking "Textiles and apparel" returns index 1 under "select". The -1 default keeps a
        // missing extra apart from index 0.
        assertEquals(1, shadowOf(directory).getResultIntent().getIntExtra("select", -1));
    }

    @Test
    public void g1TheGoodsDirectoryMarksTheCurrentCategoryAndReturnsThePickedOne() {
        // The directory is opened with category 1 as the current one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDirectoryEnActivity.class).putExtra("select", 1);
        GoodsDirectoryEnActivity directory = open(GoodsDirectoryEnActivity.class, intent);
        TxtFlowView categories = directory.findViewById(R.id.goods_type);
        // The child at the index passed in is the one marked selected.
        assertTrue(categories.getChildAt(1).isSelected());
        assertShows(directory, "Vegetable products");
        categories.getChildAt(3).performClick();
        // Clicking child 3 returns 3, so the result is the child's index in the flow view.
        assertEquals(3, shadowOf(directory).getResultIntent().getIntExtra("select", -1));
    }

    @Test
    public void g4FollowingFromTheReasonGridKeepsTheReasonOnTheServer() throws Exception {
        FollowGoods6Activity follow = open(FollowGoods6Activity.class, "090111");
        follow.confirmButton.performClick();                      // no reason picked: nothing is sent
        assertTrue(ApiConfig.tradeApi.getNewFollowedQuote().execute().body().getDatas().isEmpty());
        // The reason grid is laid out so its first row and that row's demand option exist.
        layoutLists(follow.findViewById(R.id.recycler_view));
        follow.<RecyclerView>findViewById(R.id.recycler_view).getChildAt(0).findViewById(R.id.demand).performClick();
        follow.reasonInput.setText("Roasting for cafes in Lyon");
        follow.confirmButton.performClick();
        Screens.settle(500);
        assertTrue(follow.isFinishing());
        assertEquals("Roasting for cafes in Lyon",
                ApiConfig.tradeApi.getNewFollowedQuote().execute().body().getDatas().get(0).getSign().getRemark());
    }

    /** Orders on the purchase screen and pays with the account's coins. */
    static void pay(Activity exchange) {
        // The order is placed first. The coin payment is then chosen in the dialog the order
        // opens.
        exchange.findViewById(R.id.add_order).performClick();
        Screens.settle(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.pay_gold).performClick();
        Screens.settle(500);
        // Two seconds of main-looper idling let delayed steps after payment run; a final settle
        // follows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screens.settle(500);
    }

    @Test
    public void g10BoughtBillsListTheCompanysGoodsAndTheGoodsCountries() throws Exception {
        OwnServer.use();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // The account gets 1000 coins for the two purchases below.
        OwnServer.setCoins(AccountManager.instance.userData.getUserId(), 1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyGoods6AnalyzeActivity.class);
        intent.putExtra("company_code", "C1002");
        intent.putExtra("goods_code", "090111");
        CompanyGoods6AnalyzeActivity analysis = open(CompanyGoods6AnalyzeActivity.class, intent);
        analysis.findViewById(R.id.exchange_bill).performClick();
        pay(next(analysis, CompanyBillOfLadingTradeDataExchangeActivity.class));
        // The sources list is reopened after the company purchase, and its rows are laid out
        // before a row's buy button is clicked.
        CountryBillOfLadingTradeAnalysisDataActivity sources = open(CountryBillOfLadingTradeAnalysisDataActivity.class, "090111");
        layoutLists(sources.getWindow().getDecorView());
        sources.<RecyclerView>findViewById(R.id.recycler_view).getChildAt(1).findViewById(R.id.buy).performClick();   // Germany
        pay(next(sources, CountryBillOfLadingTradeDataExchangeActivity.class));

        Intent company = new Intent(RuntimeEnvironment.getApplication(), CompanyBillOfLadingDataActivity.class);
        company.putExtra("string_param1", "C1002").putExtra("string_param2", "Nordhafen Import GmbH");
        // The bought company bill lists the goods the company traded.
        assertShows(open(CompanyBillOfLadingDataActivity.class, company), "Coffee, not roasted, not decaffeinated");

        Intent goods = new Intent(RuntimeEnvironment.getApplication(), CountryBillOfLadingDataActivity.class);
        goods.putExtra("string_param1", "090111").putExtra("string_param2", "Coffee");
        CountryBillOfLadingDataActivity countries = open(CountryBillOfLadingDataActivity.class, goods);
        // Only the bought source country is listed; Vietnam was not bought and is absent.
        assertTrue(!Screens.screen(countries).toString().contains("Vietnam"));
        clickRow(countries, "Germany");
        // Clicking the bought country opens its traders.
        assertShows(next(countries, CountryTraderActivity.class), "Elbe Coffee Roasters GmbH");
    }

    @Test
    public void g16TheExcavationOrderNamesOneOfTheUsersDemandsOnTheGoods() throws Exception {
        PublishData post = new PublishData();
        post.setRemark("Buying 2 containers of green coffee");
        post.setHslist(new ArrayList<>(Arrays.asList("090111")));
        // A demand tagged with 090111 is posted through the API, so the demand picker for that
        // goods has something to show.
        ApiConfig.demandApi.addDemand(post).execute();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExcavateClientActivity.class);
        intent.putExtra("company_code", "C1002");
        intent.putExtra("goods_code", "090111");
        intent.putExtra("company_name", "Nordhafen Import GmbH");
        ExcavateClientActivity order = open(ExcavateClientActivity.class, intent);
        order.findViewById(R.id.select_demand).performClick();
        // As in the partner test, the pick intent is kept so the picker's result can be delivered
        // back to the order screen.
        Intent pick = shadowOf(order).getNextStartedActivity();
        ExcavateClientDemandListActivity demands = open(ExcavateClientDemandListActivity.class, pick);
        clickRow(demands, "Buying 2 containers of green coffee");
        shadowOf(order).receiveResult(pick, Activity.RESULT_OK, shadowOf(demands).getResultIntent());
        assertShows(order, "Buying 2 containers of green coffee");

        order.findViewById(R.id.sample).performClick();
        // The sample screen opens from the order and stays open.
        assertTrue(!next(order, ExcavateClientSampleActivity.class).isFinishing());
    }

    @Test
    public void theStatTableOfACountrysTradersGetsItsFiltersAsOneWellFormedQueryValue() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryTraderActivity.class);
        intent.putExtra("goods_code", "090111").putExtra("data_source", "DE").putExtra("country", "Germany");
        CountryTraderActivity traders = open(CountryTraderActivity.class, intent);
        traders.findViewById(R.id.stat_table).performClick();
        String url = shadowOf(traders).getNextStartedActivity().getStringExtra("web_url");
        // qstr carries the filters as URL-encoded JSON, then Base64-encoded.
        String qstr = Uri.parse(url).getQueryParameter("qstr");
        // The decoding runs in reverse order: Base64 to bytes, bytes as UTF-8, then URL-decoding
        // gives the JSON.
        String json = URLDecoder.decode(new String(Base64.decode(qstr, Base64.DEFAULT), "utf-8"), "utf-8");
        // android.util.Base64 with DEFAULT flags inserts line breaks into its output. The URL must
        // contain none, and the JSON must hold the goods code as a quoted string.
        assertTrue(url, !url.contains("\n") && json.contains("\"090111\""));
    }
}
