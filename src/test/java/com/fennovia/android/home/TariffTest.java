/*
 * Follows the tariff lookup from its entry screen: tapping the hint starts the search screen, and
 * the test builds that screen from the intent the entry actually started. A word search lists
 * several HS10 lines, and a code search then narrows them to one. Tapping that line hands a page
 * URL to the web screen. The outside base URL system property is set only for the web step and is
 * cleared after each test. The last keyword is expected to be kept in the tariff search history.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiConfig;
import app.session.SearchHistory;
import app.session.AccountManager;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.tariff.SearchTariffActivity;
import com.fennovia.android.ui.tariff.TariffActivity;
import dream.base.ui.web.WebActivity;

/** S7: China tariff lookup - from the tariff entry to the HS10 lines found by code or words, to the tariff page. */
@RunWith(RobolectricTestRunner.class)
public class TariffTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
    }

    @After
    public void noPagesSetting() {
        // Cleared after every test, including a failing one, because the property is process-wide
        // and the test sets it partway through.
        System.clearProperty("fennovia.outside_base_url");
    }

    @Test
    public void searchATariffLineByCodeAndOpenItsPageOnThisMachine() {
        TariffActivity entry = Robolectric.buildActivity(TariffActivity.class).setup().get();
        entry.findViewById(R.id.input_hint).performClick();
        Intent next = shadowOf(entry).getNextStartedActivity();
        // Building the search screen from the intent the entry started means any extras the entry
        // puts in it reach the search screen.
        SearchTariffActivity search = Robolectric.buildActivity(SearchTariffActivity.class, next).setup().get();

        ((EditText) search.findViewById(R.id.input_key)).setText("coffee");
        Screens.settle(800);
        String rows = String.join("\n", Rows.of(search.findViewById(R.id.search_list), 0));
        assertTrue(rows, rows.contains("Arabica green coffee beans") && rows.contains("Other green coffee beans"));

        ((EditText) search.findViewById(R.id.input_key)).setText("8471");
        Screens.settle(800);
        // Typing 8471 replaces the word query, and exactly one line must match before row 0 is
        // tapped.
        assertEquals(1, search.getResults().size());
        Rows.at(search.findViewById(R.id.search_list), 0).performClick();
        Intent page = shadowOf(search).getNextStartedActivity();
        String url = page.getStringExtra("web_url");
        // The page URL carries the full ten-digit line, 8471300000, as its id parameter.
        assertTrue(url, url.endsWith("?id=8471300000"));

        // With the property set to the API base, the web screen is expected to load that base plus
        // h5.html with the same id.
        System.setProperty("fennovia.outside_base_url", ApiConfig.apiBaseUrl);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        String loaded = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(ApiConfig.apiBaseUrl + "h5.html?id=8471300000", loaded);
        // The code typed last must be stored in the history named search_tariff.
        assertTrue(new SearchHistory("search_tariff").getWordList().contains("8471"));
    }
}
