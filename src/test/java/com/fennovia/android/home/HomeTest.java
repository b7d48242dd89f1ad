/*
 * Tests the home tab inside MainActivity. The setup gives a fresh session and presets the stored
 * startup values through PushHelper; home() builds MainActivity, waits, and takes fragment 0 of
 * its tab manager. Exhibition and company rows are read from position 1 because position 0 is the
 * header, which holds the function grid and the filter layout. The industry filter is driven by
 * invoking the selection dialog's callback directly instead of clicking through the dialog.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.firstpage.FirstPageFragment;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.tariff.TariffActivity;
import com.fennovia.android.ui.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

/** S4: the home tab - exhibitions by industry, paged, and recommended companies. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void consented() {
        AccountManager.instance = new AccountManager();
        // Stored values that MainActivity's startup reads, preset so that setup reaches the tab
        // fragments home() depends on.
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
    }

    private static FirstPageFragment home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(800);
        // The cast relies on the home fragment being tab 0; it fails if the tab order changes.
        return (FirstPageFragment) activity.tabManager.fragments.get(0);
    }

    private static String joined(List<String> rows) {
        return String.join("\n", rows);
    }

    @Test
    public void exhibitionsShowAndFilterByIndustry() {
        FirstPageFragment home = home();
        // From position 1, skipping the header row at 0.
        String all = joined(Rows.of(home.firstPageListView, 1));
        assertTrue(all, all.contains("Coffee and Tea Expo") && all.contains("Asia Textile Fair"));

        View header = Rows.at(home.firstPageListView, 0);
        // Entry 7 of the header's function grid starts TariffActivity.
        Rows.at(header.findViewById(R.id.func_list), 7).performClick(); // the China tariff entry
        assertEquals(TariffActivity.class.getName(), shadowOf(home.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // Invokes the dialog's callback with industry 11, exactly as a pick in the dialog would,
        // without opening the dialog.
        home.selectIndustryDialog.getOnSelected().invoke(11); // Textiles and textile articles
        Screens.settle(500);
        List<String> rows = Rows.of(home.firstPageListView, 1);
        assertTrue(joined(rows), rows.get(0).contains("Asia Textile Fair"));
        // Only one exhibition matches textiles, so the list is that row plus the footer.
        assertEquals(2, rows.size()); // the row and the end-of-list footer
        assertEquals("Textiles and textile articles", home.companyFilterFloatLayout.industryNameView.getText().toString());
    }

    @Test
    public void theChosenIndustryShowsOnlyOverTheExhibitions() {
        FirstPageFragment home = home();
        home.selectIndustryDialog.getOnSelected().invoke(11); // Textiles and textile articles
        Screens.settle(500);
        // The filter layout lives in the header row at position 0, not in a separate view.
        View filter = Rows.at(home.firstPageListView, 0).findViewById(R.id.filter_company_layout);
        assertTrue(Screens.texts(filter).contains("Textiles and textile articles"));
        ((TabLayout) filter.findViewById(R.id.switch_company)).getTabAt(1).select(); // the recommended companies
        // On the recommended-companies tab the industry name is hidden, even though the industry
        // stays chosen.
        assertFalse(Screens.texts(filter).contains("Textiles and textile articles"));
    }

    @Test
    public void recommendedCompaniesLoadMoreAddsNoCompanyTwice() {
        FirstPageFragment home = home();
        // Switches to tab 1 (recommended companies) through the layout's callback instead of a tab
        // click.
        home.companyFilterFloatLayout.getSwitchCompanyNext().invoke(1);
        int shown = Rows.of(home.firstPageListView, 1).size();
        assertTrue(joined(Rows.of(home.firstPageListView, 1)).contains("Nordhafen Import GmbH"));

        home.firstPageListView.loadMoreListener.onLoadMore();
        Screens.settle(500);
        // An unchanged row count after loading more shows that the next page added no company
        // already listed.
        assertEquals(shown, Rows.of(home.firstPageListView, 1).size());
    }
}
