/*
 * Types a query into the company search screen, lets it settle, and then checks which companies
 * the result list holds and which screen a row tap starts. The text is set before any layout, and
 * the screen is laid out only after settling, so the result rows get views.
 */
package com.fennovia.android.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.search.SearchCompanyActivity;

/** C8: the company search (searchcompanylist), opened as the home page's search entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class SearchCompanyTest {

    @Test
    public void typedWordsFindCompaniesByNameAndARowOpensItsHome() {
        SearchCompanyActivity search = Robolectric.buildActivity(SearchCompanyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchCompanyActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.input_company)).setText("co., ltd");
        // A longer settle than the 400 used elsewhere, so the results for the typed text are in
        // place before the list is read.
        Screens.settle(800);
        RecyclerView list = People.laidOut(search).findViewById(R.id.recycler_view);
        String rows = Screens.texts(list).toString();
        // The lowercase query is expected to match names containing "Co., Ltd." and to leave out a
        // name that lacks it.
        assertTrue(rows, rows.contains("Greenfield Coffee Trading Co., Ltd.") && rows.contains("Pearl River Electronics Co., Ltd."));
        assertFalse(rows, rows.contains("Nordhafen Import GmbH"));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith("CompanyHomeActivity"));
        // Row 0 is expected to be company C1001, passed under string_param1.
        assertEquals("C1001", next.getStringExtra("string_param1"));
    }
}
