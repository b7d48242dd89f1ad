/*
 * Tests two picker screens that return the chosen row as the int extra "select". The demand
 * industry picker builds its menu from a server reply, so it waits before reading rows. The goods
 * category picker is read right after setup, so its rows are already there when the activity is
 * created. Both tests check the result code or the finishing state after a row click.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.session.AccountManager;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.goods_directory.DemandIndustryActivity;
import com.fennovia.android.ui.goods_directory.GoodsDirectoryActivity;

/** S10: pick a demand industry (from the server's menu) or a goods category; the pick goes back as "select". */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
    }

    @Test
    public void pickADemandIndustryFromTheServersMenu() {
        // The incoming "select" extra gives the currently chosen row; 0 is passed here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DemandIndustryActivity.class).putExtra("select", 0);
        DemandIndustryActivity activity = Robolectric.buildActivity(DemandIndustryActivity.class, intent).setup().get();
        Screens.settle(600);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> rows = Rows.of(list, 0);
        // Row 0 is the local "All" string, and the server's industries follow from row 1, which
        // puts "Textiles" at row 2.
        assertEquals(activity.getString(R.string.all), rows.get(0));
        assertEquals("Textiles", rows.get(2));

        Rows.at(list, 2).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The returned value is the clicked row's position, 2, counting the "All" row.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("select", -1));
    }

    @Test
    public void pickAGoodsCategory() {
        // -1 stands for no category chosen yet.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDirectoryActivity.class).putExtra("select", -1);
        GoodsDirectoryActivity activity = Robolectric.buildActivity(GoodsDirectoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertTrue(Rows.of(list, 0).contains("Textiles and textile articles"));
        Rows.at(list, 10).performClick();
        // The category at row 10 comes back as 10; SearchGoodsTest feeds the same value back as
        // "Textiles and textile articles".
        assertEquals(10, shadowOf(activity).getResultIntent().getIntExtra("select", -1));
        assertTrue(activity.isFinishing());
    }
}
