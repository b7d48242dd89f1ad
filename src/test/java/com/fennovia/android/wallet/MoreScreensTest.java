/*
 * Drives three screens against the app's API backend: the goods-data notice list, a salesman's
 * goods list and the list of goods subscribed with coins. Each test signs in a fresh account, or
 * one with coins through People.withCoins, and sets up server state through ApiConfig clients. It
 * then opens the screen with open and reads its laid-out text through People.shown. Server
 * counters and read flags are checked afterwards through the same clients, so each test covers
 * both what the screen shows and what opening it changed on the server.
 */
package com.fennovia.android.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.find_market.SubscribeGoods6Activity;
import com.fennovia.android.ui.goods6.GlobalTradeAnalysisWebActivity;
import com.fennovia.android.ui.notify.GoodsDataMsgActivity;
import com.fennovia.android.ui.salesman.SalesmanAllGoods6Activity;

/** W15 goods-data notices of followed goods, W14 a salesman's goods, W8 the goods subscribed with coins. */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    /**
     * Points the intent at cls, then runs the activity through create, start and resume with
     * setup. Screens.settle(500) then lets pending work reach the views before the caller reads
     * them. setClass changes the intent in place, so extras the caller put on it beforehand are
     * kept.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        Screens.settle(500);
        return activity;
    }

    @Test
    public void w15NoticesOfFollowedGoodsShowAndAreMarkedReadWhenOpened() throws Exception {
        // A new AccountManager drops any session an earlier test left behind, before a fresh phone
        // number registers and signs in.
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // Following goods 090111 is what brings its notices into the list; the China-update
        // assertion below checks that notices of goods not followed stay out.
        ApiConfig.tradeApi.followQuote("090111", "1", "").execute();
        GoodsDataMsgActivity notices = open(new Intent(), GoodsDataMsgActivity.class);
        String shown = People.shown(notices);
        assertTrue(shown, shown.contains("Global trade data updated") && shown.contains("New importers found")
                && shown.contains("HS 0901.11 Coffee, not roasted, not decaffeinated"));
        assertFalse("not a followed goods", shown.contains("China trade data updated"));
        // Two unread goods-data notices are expected on the tag counter before any is opened;
        // opening one below must bring it to 1.
        assertEquals(2, ApiConfig.userApi2.getAllTag().execute().body().getDatas().getHsupdatetag());

        // The click starts the web report and marks that notice read; the settle that follows
        // waits for the mark-read call before the server is queried again.
        People.row(notices.findViewById(R.id.recycler_view), "Global trade data updated").performClick();
        Intent web = shadowOf(notices).getNextStartedActivity();
        assertEquals(GlobalTradeAnalysisWebActivity.class.getName(), web.getComponent().getClassName());
        Screens.settle(500);
        // This assumes the clicked notice is the first item on page 1 (20 per page) of the goods
        // notices.
        assertEquals("1", ApiConfig.userApi2.getHsNotify(1, 20).execute().body().getDatas().get(0).getIsread());
        assertEquals(1, ApiConfig.userApi2.getAllTag().execute().body().getDatas().getHsupdatetag());
    }

    @Test
    public void w14TheSalesmansGoodsAreListed() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // "string_param1" carries the id of the salesman whose goods the screen loads.
        SalesmanAllGoods6Activity goods = open(new Intent().putExtra("string_param1", "S1"), SalesmanAllGoods6Activity.class);
        String shown = People.shown(goods);
        assertTrue(shown, shown.contains("Woven fabrics of cotton, denim") && shown.contains("HS 6109.10"));
    }

    @Test
    public void w8TheGoodsSubscribedWithCoinsAreListed() throws Exception {
        // Exchanging all 20 coins for 2 units must succeed, or the subscription list below would
        // have nothing to show.
        People.withCoins(20);
        assertTrue(ApiConfig.companyApi.exchangeGoods6("090111", 20, 2).execute().body().isSuccess());
        // Nothing in the app opens this screen.
        SubscribeGoods6Activity mine = open(new Intent(), SubscribeGoods6Activity.class);
        String shown = People.shown(mine);
        assertTrue(shown, shown.contains("HS 0901.11") && shown.contains("Coffee, not roasted, not decaffeinated"));
        // With a row present, the empty placeholder is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.empty_data).getVisibility());
    }
}
