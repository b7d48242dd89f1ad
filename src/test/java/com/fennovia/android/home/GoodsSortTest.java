/*
 * Tests the HS6 ranking screen. ranking opens Goods6SortActivity with a goods_code extra, waits
 * for the load and returns each row's texts joined by " | ". An empty code ranks every imported
 * good. The code "09" narrows the ranking to the coffee entry.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.first_page.Goods6SortActivity;

/** The HS6 ranking (goodssort): the six-digit goods under a goods code, ranked by their import value. */
@RunWith(RobolectricTestRunner.class)
public class GoodsSortTest {

    /**
     * Each row reads rank, HS code and name first, and its last row is the end-of-list footer,
     * which callers count in the size.
     */
    private static List<String> ranking(String goodsCode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Goods6SortActivity.class).putExtra("goods_code", goodsCode);
        Goods6SortActivity activity = Robolectric.buildActivity(Goods6SortActivity.class, intent).setup().get(); // as its start() sends
        Screens.settle(800);
        return Rows.of(activity.findViewById(R.id.recycler_view), 0);
    }

    @Test
    public void goodsRankByImportValueAndACodeNarrowsThem() {
        // An empty code applies no narrowing, so the whole ranking comes back ordered by import
        // value.
        List<String> all = ranking("");
        assertTrue(all.toString(), all.get(0).startsWith("1 | HS 6109.10 T-shirts") && all.get(0).endsWith("4.03 | pcs"));
        assertTrue(all.toString(), all.get(1).startsWith("2 | HS 0901.11 Coffee, not roasted"));
        assertEquals(3, all.size()); // two goods (rice has exports only) and the end-of-list footer

        List<String> coffee = ranking("09");
        // Size 2 means the single coffee row plus the footer.
        assertTrue(coffee.toString(), coffee.get(0).startsWith("1 | HS 0901.11") && coffee.size() == 2);
    }
}
