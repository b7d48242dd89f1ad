/*
 * Checks two query_circle screens with a freshly registered and signed-in account. The country
 * detail page is collected and then uncollected from its icon, and both the CollectionManager
 * state and the analytics log are checked. The company goods analysis list is tapped through a row
 * menu to the intent for a company home. Each test replaces AccountManager.instance before it
 * registers, so each one starts from a new session object.
 */
package com.fennovia.android.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import android.content.Intent;

import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.query_circle.country_detail.CountryDetailActivity;
import dream.base.manager.CollectionManager;
import app.dialog2.ListDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.fennovia.android.ui.query_circle.company_detail.CompanyGoods6Activity;
import com.fennovia.android.ui.query_circle.import_export_area.ImportExportParams;
import org.robolectric.shadows.ShadowDialog;
import static org.robolectric.Shadows.shadowOf;

/** C8: the query_circle country page, as its lists open it (country, country_hn). */
@RunWith(RobolectricTestRunner.class)
public class QueryCircleTest {

    @Test
    public void aCountryPageIsCollectedAndUncollectedWithTheMatchingEvents() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // The page gets the display name under "country" and the code under "country_hn". The
        // collection state below is keyed by the code, not by the name.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CountryDetailActivity.class)
                .putExtra("country", "Vietnam").putExtra("country_hn", "VN");
        CountryDetailActivity activity = Robolectric.buildActivity(CountryDetailActivity.class, intent).setup().get();
        Screens.settle(400);
        assertTrue(Screens.screen(activity).toString(), Screens.screen(activity).contains("Vietnam"));

        // The icon toggles. The first tap collects VN and the second removes it, so the two
        // asserts must stay in this order.
        activity.findViewById(R.id.icon_collection).performClick();
        assertTrue(CollectionManager.getInstance().isCollected("VN"));
        activity.findViewById(R.id.icon_collection).performClick();
        assertTrue(!CollectionManager.getInstance().isCollected("VN"));

        List<String> events = new ArrayList<>();
        // ShadowLog keeps the messages logged under the AnalyticsManager tag. The list must hold
        // exactly the two events, in tap order, so any extra event under that tag fails the check.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AnalyticsManager")) events.add(item.msg);
        assertEquals(List.of("collection_country", "cancel_collection_country"), events);
    }

    @Test
    public void aCompanyGoodsAnalysisRowOpensThatCompanysHome() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        ImportExportParams params = new ImportExportParams().setHsCode("090111");
        params.setCompanyCode("C1002");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CompanyGoods6Activity.class)
                .putExtra("data", params);
        CompanyGoods6Activity activity = Robolectric.buildActivity(CompanyGoods6Activity.class, intent).setup().get();
        Screens.settle(400);
        RecyclerView exporters = activity.findViewById(R.id.recycler_view);
        // Measuring with spec 0 (unspecified, size 0) and laying out at 1080 by 2000 makes the
        // list create child views, so getChildAt(0) has a view. Only this list is laid out, not
        // the window.
        exporters.measure(0, 0);
        exporters.layout(0, 0, 1080, 2000);
        exporters.getChildAt(0).performClick();
        // The row tap shows a ListDialog, and item 0 of its menu opens the company home.
        ListDialog menu = (ListDialog) ShadowDialog.getLatestDialog();
        menu.listView.performItemClick(null, 0, 0);

        Intent home = shadowOf(activity).getNextStartedActivity();
        // The home opened is for C1001, not the C1002 passed in, so the intent carries the company
        // of the tapped row.
        assertEquals("C1001", home.getStringExtra("string_param1"));
    }
}
