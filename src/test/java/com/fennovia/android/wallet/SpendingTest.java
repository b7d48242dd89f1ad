/*
 * Covers spending coins, first from an account that has none and then from one given coins by
 * People.withCoins. Each test signs in a fresh account and opens a screen with open. It checks
 * what the screen offers, such as recharge buttons, empty pages and prices, and then calls the
 * same API directly to show that the server agrees. The subscription test follows a successful
 * exchange on to the spending record and the HS-code picker.
 */
package com.fennovia.android.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import app.dialog2.NoticeDialog;
import app.gold.pay.PayDialog;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.BuyExhibitorTicketParam;
import com.fennovia.android.ui.gold.ExchangeRecordActivity;
import com.fennovia.android.ui.gold.GoldRechargeActivity;
import com.fennovia.android.ui.gold.Goods6ExchangeActivity;
import com.fennovia.android.ui.gold.buy_data_service.BuyDataServiceActivity;
import com.fennovia.android.ui.goods6.ExhibitorsListActivity;

/** Spending coins, which a new account has none of: records, HS subscription, bought data, tickets (W4, W8, W9, W13). */
@RunWith(RobolectricTestRunner.class)
public class SpendingTest {

    @Before
    public void signIn() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    /**
     * Retargets the intent at cls, so extras put on it beforehand are kept, then builds, resumes
     * and settles the activity.
     */
    private static <T extends Activity> T open(Intent intent, Class<T> cls) {
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        Screens.settle(500);
        return activity;
    }

    @Test
    public void w4NoCoinsSpentShowsAnEmptyRecord() {
        ExchangeRecordActivity records = open(new Intent(), ExchangeRecordActivity.class);
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty_page).getVisibility());
        // check_network must stay hidden: the empty page has to come from a successful answer with
        // no rows, not from a failed request.
        assertNotEquals(View.VISIBLE, records.findViewById(R.id.check_network).getVisibility());
    }

    @Test
    public void w8WithoutCoinsTheSubscriptionOffersRecharge() throws Exception {
        // "goods_code" names the goods to subscribe to; with no coins, the recharge button is
        // shown and leads to the recharge screen.
        Goods6ExchangeActivity exchange = open(new Intent().putExtra("goods_code", "090111"), Goods6ExchangeActivity.class);
        assertTrue(Screens.screen(exchange).toString(), Screens.screen(exchange).contains("Coffee, not roasted, not decaffeinated"));
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.gold_recharge).getVisibility());
        exchange.findViewById(R.id.gold_recharge).performClick();
        assertEquals(GoldRechargeActivity.class.getName(), shadowOf(exchange).getNextStartedActivity().getComponent().getClassName());
        // The direct call shows that the refusal does not rest on the screen alone: 1 unit for 10
        // coins fails on a zero balance.
        assertFalse("the server refuses too", ApiConfig.companyApi.exchangeGoods6("090111", 10, 1).execute().body().isSuccess());
    }

    @Test
    public void w8ThreeUnitsOfAnHsSubscriptionAreExchangedForThirtyCoins() throws Exception {
        // Two clicks on add take the quantity from 1 to 3 (recorded as "Month count: 3"). At 10
        // coins a unit that costs 30 of the 35 coins, leaving the 5 checked below.
        People.withCoins(35);
        Goods6ExchangeActivity exchange = open(new Intent().putExtra("goods_code", "090111"), Goods6ExchangeActivity.class);
        exchange.findViewById(R.id.add).performClick();
        exchange.findViewById(R.id.add).performClick();
        assertEquals(View.VISIBLE, exchange.findViewById(R.id.gold_exchange).getVisibility());
        exchange.findViewById(R.id.gold_exchange).performClick();
        Screens.settle(500);
        // The result is shown two seconds after the server's answer.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The cast throws if the latest dialog is not a NoticeDialog, so the wrong kind of result
        // dialog fails the test.
        NoticeDialog done = (NoticeDialog) ShadowDialog.getLatestDialog();
        assertEquals("Exchange goods ok", done.confirmInfoView.getText().toString());
        assertEquals(5, People.coins());
        ExchangeRecordActivity records = open(new Intent(), ExchangeRecordActivity.class);
        // Each People.shown call lays the screen out again before reading it, so the message and
        // the check see the same text.
        assertTrue(People.shown(records), People.shown(records).contains("Month count: 3"));
        // The subscribed goods is offered where a bought HS code is picked (nothing opens that screen).
        com.fennovia.android.ui.demand.AddGoodsCodeActivity pick = open(new Intent(), com.fennovia.android.ui.demand.AddGoodsCodeActivity.class);
        assertTrue(People.shown(pick), People.shown(pick).contains("Coffee, not roasted, not decaffeinated"));
    }

    @Test
    public void w9TheBoughtDataTabsLoadEmptyForANewAccount() {
        // "string_param1" is "0" here; the checks that follow concern the tab that loads first.
        BuyDataServiceActivity bought = open(new Intent().putExtra("string_param1", "0"), BuyDataServiceActivity.class);
        // The first tab (reports on China's trade) answered with no rows.
        assertEquals(View.VISIBLE, bought.findViewById(R.id.empty_page2).getVisibility());
        // As in the record test, a hidden check_network separates an empty answer from a network
        // failure.
        assertNotEquals(View.VISIBLE, bought.findViewById(R.id.check_network).getVisibility());
    }

    @Test
    public void w13TheExhibitorTicketCostsItsPriceAndOffersRecharge() throws Exception {
        // "string_param1" carries the goods code of the exhibitor list, and buy must open a
        // PayDialog.
        ExhibitorsListActivity list = open(new Intent().putExtra("string_param1", "090111"), ExhibitorsListActivity.class);
        list.findViewById(R.id.buy).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog);
        // Settling before reading the price lets any pending work that fills the dialog finish.
        Screens.settle(500);
        assertEquals("30", ((TextView) dialog.findViewById(R.id.price)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.recharge_gold).getVisibility());
        // The server must also refuse the 30-coin ticket for 090111 while the balance is zero.
        assertFalse(ApiConfig.companyApi.buyExhibitorTicket(new BuyExhibitorTicketParam(30, "090111", "0")).execute().body().isSuccess());
    }
}
