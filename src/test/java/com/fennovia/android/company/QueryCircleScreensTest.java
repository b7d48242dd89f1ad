/*
 * Opens each query_circle screen under Robolectric with the intent extras its caller would send.
 * Each test then checks the texts drawn on screen and, after a tap, the intent that the screen
 * starts next. The open helper builds and sets up the activity, settles it and lays its window out
 * on a 1080 by 4000 frame so its lists can make rows. Most tests follow a chain: a tap on one
 * screen, the started intent read back through shadowOf, and that intent passed to open for the
 * next screen. One test points the app at OwnServer and signs in an employee of a company before
 * it opens its screen.
 */
package com.fennovia.android.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import app.dialog2.ListDialog;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.RecommendData;
import com.fennovia.android.ui.query_circle.company_detail.CompanyGoodsActivity;
import com.fennovia.android.ui.query_circle.company_detail.CompanyGoodsMoreAreaActivity;
import com.fennovia.android.ui.query_circle.country_detail.CountrySearchResultActivity;
import com.fennovia.android.ui.query_circle.goods_detail.AgentServiceActivity;
import com.fennovia.android.ui.query_circle.goods_detail.GoodsSubTypeListActivity;
import com.fennovia.android.ui.query_circle.goods_detail.GoodsTariffDataActivity;
import com.fennovia.android.ui.query_circle.goods_detail.HotServiceActivity;
import com.fennovia.android.ui.query_circle.goods_detail.TradeServiceActivity;
import com.fennovia.android.ui.query_circle.import_export_area.CountryItem;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportAreaActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportCompanyActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportCountryActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportGoodsActivity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;
import com.fennovia.android.ui.query_circle.recommend_company.RecommendCompanyActivity;

/** C8: the other query_circle screens that stand once, started with the extras their callers send. */
@RunWith(RobolectricTestRunner.class)
public class QueryCircleScreensTest {

    /**
     * Layout comes after Screens.settle, so that whatever the screen has shown by then is
     * measured. Laying out first would leave rows added later without child views, and getChildAt
     * would then return null for them.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle(400);
        return People.laidOut(activity);
    }

    /**
     * An explicit intent for the given screen class, built on the Robolectric application. Callers
     * add the extras that the real caller sends.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Joins the texts from Screens.screen into one string. A contains check on it therefore
     * matches a substring of any single text, and the same string doubles as the assertion
     * message.
     */
    private static String shown(Activity activity) {
        return Screens.screen(activity).toString();
    }

    /** Taps a row of the first list under the view, as a finger does. */
    private static void tapRow(View view, int row) {
        // The view must be a RecyclerView or a ViewGroup, or the cast below throws. A RecyclerView
        // is tapped at the child index, which counts only rows that have views, so the screen must
        // already be laid out.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).getChildAt(row).performClick();
        } else {
            // The search descends only into children that are ViewGroups, so leaf views are
            // skipped. Every RecyclerView reached this way gets a tap at the same row index, not
            // only the first one found. If that row has no view, getChildAt returns null and
            // performClick throws.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i) instanceof ViewGroup) tapRow(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    @Test
    public void aCompanysGoodsOfAHeadingShowItsSixDigitGoodsAndPartnerCountries() {
        // The company screen reads a single ImportExportParams from the "data" extra. The
        // four-digit heading and the company code and name are set on it, the company fields as
        // separate statements.
        ImportExportParams params = new ImportExportParams().setHsCode("0901").setHsName("Coffee");
        params.setCompanyCode("C1002");
        params.setCompanyName("Nordhafen Import GmbH");
        CompanyGoodsActivity goods = open(CompanyGoodsActivity.class, intent(CompanyGoodsActivity.class).putExtra("data", params));
        // The four-digit heading 0901 is expected to expand into a six-digit line with its
        // description, and a partner country must appear on the same screen.
        assertTrue(shown(goods), shown(goods).contains("HS 0901.11 Coffee, not roasted, not decaffeinated") && shown(goods).contains("Vietnam"));

        // The more-area screen takes a serializable ArrayList of CountryItem under "country_list",
        // plus a title. Checking the fifth and last name shows the list drew past its first rows.
        ArrayList<CountryItem> all = new ArrayList<>();
        for (String name : new String[] {"Vietnam", "India", "Germany", "Japan", "Brazil"}) all.add(new CountryItem(name, "", ""));
        CompanyGoodsMoreAreaActivity more = open(CompanyGoodsMoreAreaActivity.class,
                intent(CompanyGoodsMoreAreaActivity.class).putExtra("title", "Import area").putExtra("country_list", all));
        assertTrue(shown(more), shown(more).contains("Import area") && shown(more).contains("Brazil"));
    }

    @Test
    public void aHeadingsGoodsOpenTheCountriesThatImportThemAndTheirCompanies() {
        // Only the heading code is given here, through setCode rather than setHsCode.
        GoodsSubTypeListActivity list = open(GoodsSubTypeListActivity.class,
                intent(GoodsSubTypeListActivity.class).putExtra("data", new ImportExportParams().setCode("0901")));
        // Without a plan, each row shows a yearly price. The next test checks that a plan held by
        // the company replaces this price.
        assertTrue(shown(list), shown(list).contains("HS 0901.11") && shown(list).contains("￥ 1980/年"));

        // The watch_company tap starts the area screen. Its intent is read back with
        // getNextStartedActivity and opened as a new activity, so the area screen sees exactly the
        // extras that the list put in.
        list.findViewById(R.id.watch_company).performClick();
        ImportExportAreaActivity area = open(ImportExportAreaActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(shown(area), shown(area).contains("Germany"));
        // Row 0 is expected to be the country asserted above. Tapping it starts the company list,
        // whose header joins the country name with the six-digit code.
        tapRow(area.findViewById(R.id.recycler_view), 0);
        ImportExportCompanyActivity companies = open(ImportExportCompanyActivity.class, shadowOf(area).getNextStartedActivity());
        assertTrue(shown(companies), shown(companies).contains("Germany HS 090111") && shown(companies).contains("Nordhafen Import GmbH"));
    }

    @Test
    public void aGoodsTheCompanyHoldsAPlanOfShowsItsExpiryInPlaceOfItsPrice() throws Exception {
        // OwnServer.use comes first, so the registration inside newEmployee and the plan grant
        // reach the same server. The employee's profile names C1002, the company that then gets
        // the plan for 090111.
        OwnServer.use();
        People.newEmployee("C1002");
        OwnServer.grantPlan("C1002", "090111", "{\"hscode\":\"090111\",\"stopdate\":\"2027-06-30\"}");
        // The full six-digit code 090111 is the goods the granted plan covers.
        GoodsSubTypeListActivity list = open(GoodsSubTypeListActivity.class,
                intent(GoodsSubTypeListActivity.class).putExtra("data", new ImportExportParams().setCode("090111")));
        assertTrue(shown(list), shown(list).contains("到期时间：2027-06-30"));
        // The two checks differ. The "1980" check looks for a substring in the joined string,
        // while the "Buy" check asks whether any single text is exactly Buy.
        assertFalse(shown(list), shown(list).contains("1980") || Screens.screen(list).contains("Buy"));
    }

    @Test
    public void aCountrysGoodsTotalOpensItsPartnersAndItsGoodsRankByValue() {
        // One params object carries the heading, the country, the year, the trade type, the query
        // type and a title suffix. The same object is reused for the goods screen below, so that
        // screen sees all these fields too.
        ImportExportParams params = new ImportExportParams().setHsCode("0901");
        params.setCountryCode("DE");
        params.setCountryName("Germany");
        params.setYear("2025");
        params.setTradeType(1);
        params.setQueryType(1);
        params.setTitle(" imports");
        CountrySearchResultActivity total = open(CountrySearchResultActivity.class, intent(CountrySearchResultActivity.class).putExtra("data", params));
        assertTrue(shown(total), shown(total).contains("Coffee, whether or not roasted") && shown(total).contains("498"));
        // The goods_item tap shows a ListDialog. Clicking its position 1, the second entry, is the
        // choice that starts the partner-country screen read back on the next line.
        total.findViewById(R.id.goods_item).performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
        ImportExportCountryActivity partners = open(ImportExportCountryActivity.class, shadowOf(total).getNextStartedActivity());
        // Screens.texts returns the container's texts in order, so the text right after the rank
        // "1" is the top partner.
        List<String> rows = Screens.texts(partners.findViewById(R.id.container));
        // Example: for rows [..., "1", "Vietnam", ...], indexOf("1") + 1 points at Vietnam. If "1"
        // were missing, indexOf would return -1 and row 0 would be compared instead.
        assertEquals(rows.toString(), "Vietnam", rows.get(rows.indexOf("1") + 1));
        assertTrue(rows.toString(), rows.contains("India") && rows.contains("2025年出口额"));

        // Setting the code to DE turns the same params into the request for that country's goods
        // ranking.
        params.setCode("DE");
        ImportExportGoodsActivity goods = open(ImportExportGoodsActivity.class, intent(ImportExportGoodsActivity.class).putExtra("data", params));
        assertTrue(shown(goods), shown(goods).contains("HS 090111 Coffee, not roasted, not decaffeinated"));
    }

    @Test
    public void aTariffLineShowsItsRatesAndCustomsConditions() {
        // The tariff screen takes the ten-digit goods code and its name as plain string extras,
        // not as a params object.
        GoodsTariffDataActivity tariff = open(GoodsTariffDataActivity.class, intent(GoodsTariffDataActivity.class)
                .putExtra("goods_code", "0901110010").putExtra("goods_name", "Arabica green coffee beans"));
        List<String> texts = Screens.screen(tariff);
        // containsAll compares whole texts. Each rate and label must therefore be a separate text
        // on screen, not part of a longer one.
        assertTrue(texts.toString(), texts.containsAll(List.of("Arabica green coffee beans", "8%", "30%", "coffee beans", "Customs")));
    }

    @Test
    public void theServiceShowcasesOpenTheirCompaniesAndAgents() {
        // Row 1 of the hot-service list is expected to start the agent screen. Only the class name
        // of the started component is checked.
        HotServiceActivity hot = open(HotServiceActivity.class, intent(HotServiceActivity.class));
        tapRow(hot.findViewById(R.id.recycler_view), 1);
        assertEquals(AgentServiceActivity.class.getName(), shadowOf(hot).getNextStartedActivity().getComponent().getClassName());

        AgentServiceActivity agents = open(AgentServiceActivity.class, intent(AgentServiceActivity.class));
        assertTrue(shown(agents), shown(agents).contains("赵雅婷"));
        // The agents sit in a view pager. tapRow descends from the pager to the nested list and
        // taps the first card, whose started intent carries the agent's id under user_id.
        tapRow(agents.findViewById(R.id.view_pager), 0);
        assertEquals("8613800000001", shadowOf(agents).getNextStartedActivity().getStringExtra("user_id"));

        TradeServiceActivity trade = open(TradeServiceActivity.class, intent(TradeServiceActivity.class));
        assertTrue(shown(trade), shown(trade).contains("浙江物产金属集团有限公司"));
        // The second company card passes its id under string_param1.
        tapRow(trade.findViewById(R.id.view_pager), 1);
        assertEquals("qql09536128", shadowOf(trade).getNextStartedActivity().getStringExtra("string_param1"));

        // RecommendCompanyActivity takes its list from a static field, so the test sets that field
        // before opening the screen. The single company is built by Gson from JSON that has the
        // companycode and company keys.
        RecommendCompanyActivity.companies = List.of(new com.google.gson.Gson().fromJson(
                "{\"companycode\":\"C1003\",\"company\":\"Lotus Grain Export Ltd.\"}", RecommendData.CompanyInfo.class));
        RecommendCompanyActivity recommended = open(RecommendCompanyActivity.class, intent(RecommendCompanyActivity.class));
        assertTrue(shown(recommended), shown(recommended).contains("Lotus Grain Export Ltd."));
        tapRow(recommended.findViewById(R.id.recycler_view), 0);
        // Tapping the only row sends its companycode under string_param1.
        assertEquals("C1003", shadowOf(recommended).getNextStartedActivity().getStringExtra("string_param1"));
    }
}
