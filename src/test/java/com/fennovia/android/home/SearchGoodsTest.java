/*
 * Tests the goods search screen for a newly registered, signed-in account. open builds the
 * activity from the given intent and waits; type sets the search text, waits for the search that
 * the text change starts, and returns the result rows. The first test uses back_goods so that a
 * row click returns the goods code. Reopening with the same intent then shows the earlier words in
 * the history. The second test narrows a word search by a category, fed back as a picker result,
 * and then by a chapter. It ends by checking that a three-digit code is refused with a toast.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.search.SearchGoodsActivity;

/** S5: search goods by words or HS code, recommended HS6, category filter, history; pick goods for a caller. */
@RunWith(RobolectricTestRunner.class)
public class SearchGoodsTest {

    @Before
    public void signedIn() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    private static SearchGoodsActivity open(Intent intent) {
        ActivityController<SearchGoodsActivity> c = Robolectric.buildActivity(SearchGoodsActivity.class, intent);
        SearchGoodsActivity activity = c.setup().get();
        Screens.settle(500);
        return activity;
    }

    /**
     * Setting the text alone starts the search; no search action is sent for words.
     */
    private static String type(Activity activity, String words) {
        ((EditText) activity.findViewById(R.id.input_key)).setText(words);
        Screens.settle(800);
        return String.join("\n", Rows.of(activity.findViewById(R.id.recycler_view), 0));
    }

    @Test
    public void pickingGoodsByWordsReturnsTheCodeToTheCaller() {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchGoodsActivity.class)
                .putExtra("back_goods", true);
        SearchGoodsActivity activity = open(intent);
        // The recommended HS6 list is filled when the screen opens, before anything is typed.
        String recommended = String.join("\n", Rows.of(activity.findViewById(R.id.recommend_goods), 0));
        assertTrue(recommended, recommended.contains("Static converters"));

        String rows = type(activity, "laptop");
        assertTrue(rows, rows.contains("HS 8471.30"));
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Measuring and laying out creates the view holder for position 0, which
        // findViewHolderForAdapterPosition needs to return a view.
        list.measure(1000, 4000);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent result = shadowOf(activity).getResultIntent();
        // The shown "HS 8471.30" comes back as the bare digits "847130".
        assertEquals("847130", result.getStringExtra("goods_code"));
        assertTrue(activity.isFinishing());

        SearchGoodsActivity again = open(intent);
        // The new activity lists "laptop" in its history, so the earlier search was stored beyond
        // the finished activity.
        assertTrue(Screens.texts(again.findViewById(R.id.search_history)).contains("laptop"));
    }

    @Test
    public void categoryAndChapterNarrowTheWordsAndShortCodesAreNotSent() {
        // Without back_goods, picking goods back for a caller plays no part in this test.
        SearchGoodsActivity activity = open(new Intent());
        String rows = type(activity, "cotton");
        assertTrue(rows, rows.contains("Woven fabrics of cotton, denim") && rows.contains("T-shirts"));

        activity.findViewById(R.id.select_goods_type).performClick();
        // Answers the category picker's request with select 10, as the goods directory would,
        // without running that screen.
        shadowOf(activity).receiveResult(shadowOf(activity).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("select", 10)); // Textiles and textile articles
        Screens.settle(800);
        rows = String.join("\n", Rows.of(activity.findViewById(R.id.recycler_view), 0));
        assertTrue(rows, rows.contains("T-shirts"));
        ViewGroup chapters = activity.findViewById(R.id.goods2_category);
        // Child k, for k from 1, is chapter 49+k, so child 12 is chapter 61, which keeps the
        // T-shirts and drops the denim.
        chapters.getChildAt(12).performClick(); // "All", then chapters 50..63: chapter 61
        Screens.settle(800);
        List<String> only = Rows.of(activity.findViewById(R.id.recycler_view), 0);
        assertTrue(String.join("\n", only), String.join("\n", only).contains("T-shirts") && !String.join("\n", only).contains("denim"));

        EditText input = activity.findViewById(R.id.input_key);
        input.setText("847");
        // Only three digits: the search action is refused with the four-digit minimum toast
        // instead of being sent.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.input_goods_code_min_4), ShadowToast.getTextOfLatestToast());
    }
}
