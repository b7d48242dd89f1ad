/*
 * Tests the country list screen in browse mode and in select mode. open passes the select_country
 * extra and waits for the list to load. The first test narrows the list by search and toggles the
 * collection mark on the remaining row. It checks the collected list in a newly built
 * CollectionActivity, so collected countries must be kept outside AllCountryActivity, then toggles
 * the mark off again. The second test checks that a row click in select mode returns the country
 * as the activity result.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.AccountManager;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.country.AllCountryActivity;
import com.fennovia.android.ui.country.CollectionActivity;

/** S8: all countries with search and letter index, collect, the collected list, a country's page; pick a country. */
@RunWith(RobolectricTestRunner.class)
public class CountriesTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
    }

    /**
     * In select mode (true) a row click sets the activity result instead of opening the country's
     * page.
     */
    private static AllCountryActivity open(boolean select) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCountryActivity.class).putExtra("select_country", select);
        AllCountryActivity activity = Robolectric.buildActivity(AllCountryActivity.class, intent).setup().get();
        Screens.settle(600);
        return activity;
    }

    @Test
    public void searchCollectAndOpenTheCollectedCountrysPage() {
        AllCountryActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows.of binds every row from position 0 through the adapter, so countries below the
        // visible area are included too.
        String all = String.join("\n", Rows.of(list, 0));
        assertTrue(all, all.contains("中国") && all.contains("南非"));

        ((EditText) activity.findViewById(R.id.search)).setText("德");
        // Filtering follows the text change with no search button; "德" leaves exactly one country,
        // Germany, at row 0.
        assertEquals(1, activity.filteredCountries.size());
        Rows.at(list, 0).findViewById(R.id.collection).performClick();

        // A newly built CollectionActivity can only show Germany if the collection toggled above
        // was stored beyond AllCountryActivity.
        CollectionActivity collected = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        RecyclerView saved = collected.findViewById(R.id.recycler_view);
        assertTrue(String.join("\n", Rows.of(saved, 0)).contains("德国"));
        Rows.at(saved, 0).performClick();
        // Clicking the collected row starts the country's page; its extras must carry
        // countrycode=DE.
        Intent page = shadowOf(collected).getNextStartedActivity();
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("countrycode=DE"));

        // The search text is unchanged, so row 0 is still Germany and the second click removes it
        // from the collection.
        Rows.at(list, 0).findViewById(R.id.collection).performClick(); // and back out again
        // A fresh CollectionActivity now lists no countries at all.
        assertTrue(Rows.of(Robolectric.buildActivity(CollectionActivity.class).setup().get().findViewById(R.id.recycler_view), 0).isEmpty());
    }

    @Test
    public void pickingACountryReturnsItsCodeAndName() {
        AllCountryActivity activity = open(true);
        ((EditText) activity.findViewById(R.id.search)).setText("日本");
        Rows.at(activity.findViewById(R.id.recycler_view), 0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("JP", shadowOf(activity).getResultIntent().getStringExtra("country_code"));
        assertEquals("日本", shadowOf(activity).getResultIntent().getStringExtra("country_name"));
    }
}
