/*
 * Exercises the coin wallet: the daily share reward in the gold hall, the coin rules, the invite
 * code, a WeChat recharge in the bill with its invoice link, report orders with and without coins,
 * order-detail actions and the detail's scroll fade. Each test starts from a freshly registered
 * account. open builds a screen with an optional "string_param1" extra, next follows the intent a
 * click started, and orderState and People.coins read the server's view, so each UI step is
 * checked against the server. The assertions tie order state "0" to unpaid, "1" to paid and "2" to
 * cancelled.
 */
package com.fennovia.android.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.api.ApiConfig;
import app.gold.pay.PayDialog;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.AddOrderParam;
import com.fennovia.android.bean.OrderNoParam;
import com.fennovia.android.ui.gold.ExchangeRecordActivity;
import com.fennovia.android.ui.gold.ExchangeRuleActivity;
import com.fennovia.android.ui.gold.PayOrderSuccessActivity;
import com.fennovia.android.ui.goods6.ChineseTradeAnalysisWebActivity;
import com.fennovia.android.ui.goods6.GlobalTradeAnalysisWebActivity;
import com.fennovia.android.ui.gold.GoldHallActivity;
import com.fennovia.android.ui.gold.InviteFriendActivity;
import com.fennovia.android.ui.gold.InvoiceActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;
import com.fennovia.android.ui.gold.GoldRechargeActivity;
import com.fennovia.android.ui.gold.RechargeRecordActivity;
import com.fennovia.android.ui.gold.trade_data_exchange.GlobalTradeDataExchangeActivity;
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity;
import com.fennovia.android.wxapi.WXEntryActivity;

/** Wallet, coin recharge, buying a report with coins, its spending record, orders (W1, W2+W3, W4, W7, W10). */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void signIn() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    /**
     * Builds an explicit intent for cls; a null param leaves out the "string_param1" extra
     * altogether.
     */
    private static <T extends Activity> T open(Class<T> cls, String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (param != null) intent.putExtra("string_param1", param);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

    /**
     * Reads the text of a view on the activity; it throws ClassCastException if the id is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Fetches the order's info from the server by its number and returns the state string.
     */
    private static String orderState(String orderNo) throws Exception {
        return ApiConfig.orderApi.getOrderInfo(new OrderNoParam(orderNo)).execute().body().getDatas().getOrderinfo().getOrderstate();
    }

    @Test
    public void w1SharingTheAppEarnsOneCoinOnceADay() {
        // commit writes synchronously, so the language is stored before the hall is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("app-store-info", Context.MODE_PRIVATE)
                .edit().putString("current_language", "zh").commit();
        GoldHallActivity hall = open(GoldHallActivity.class, null);
        assertEquals("0", text(hall, R.id.gold_count));
        assertEquals(View.VISIBLE, hall.findViewById(R.id.go_share).getVisibility());

        hall.findViewById(R.id.go_share).performClick();
        // WeChat's reply to the share comes back through the app's WeChat entry screen.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(new SendMessageToWX.Resp());
        Screens.settle(500);
        assertEquals("1", text(hall, R.id.gold_count));
        assertEquals(View.VISIBLE, hall.findViewById(R.id.share_ok).getVisibility());
        assertEquals(View.GONE, hall.findViewById(R.id.go_share).getVisibility());

        // A second share response on the same day must leave the count at 1.
        entry.onResp(new SendMessageToWX.Resp());
        Screens.settle(500);
        assertEquals("the reward is claimed once a day", "1", text(hall, R.id.gold_count));
    }

    /**
     * Follows the last started intent, checks its target class and builds the activity from that
     * intent, so its extras come along.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

    @Test
    public void w5TheCoinRulesOpenFromTheWallet() {
        GoldHallActivity hall = open(GoldHallActivity.class, null);
        hall.findViewById(R.id.exchange_rule).performClick();
        ExchangeRuleActivity rules = next(hall, ExchangeRuleActivity.class);
        assertEquals("Share the app: +1 coin a day.", text(rules, R.id.get_gold_desc3));
    }

    @Test
    public void w6TheInviteCodeFromTheServerIsSharedInTheLink() throws Exception {
        GoldHallActivity hall = open(GoldHallActivity.class, null);
        hall.findViewById(R.id.invite_friend).performClick();
        InviteFriendActivity invite = next(hall, InviteFriendActivity.class);
        String code = ApiConfig.companyApi.getShareCode().execute().body().getSharecode();
        assertEquals(code, text(invite, R.id.invite_code));

        invite.findViewById(R.id.share_my_invite_code).performClick();
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // A chooser wraps the send intent in EXTRA_INTENT; if the app started the send intent
        // directly, the text is read from that intent instead.
        String shared = (send == null ? chooser : send).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.endsWith("register-page?sharecode=" + code));
    }

    @Test
    public void w2w3RechargeByWeChatStaysUnpaidInTheBillWhichLeadsToTheInvoicePage() {
        // Registering a package named com.tencent.mm with a signature makes the package manager
        // report WeChat as installed. That lets the recharge go down the WeChat path, whose
        // payment never completes here.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        GoldRechargeActivity recharge = open(GoldRechargeActivity.class, null);
        // pay2 picks the payment option and sure_recharge places the recharge order.
        recharge.findViewById(R.id.pay2).performClick();
        recharge.findViewById(R.id.sure_recharge).performClick();
        Screens.settle(500);

        RechargeRecordActivity bill = open(RechargeRecordActivity.class, null);
        RecyclerView list = bill.findViewById(R.id.recycler_view);
        People.shown(bill);
        View row = list.getChildAt(0);
        // The new account's one recharge is row 0, for 100; a visible fail marker with the success
        // marker gone means it is still unpaid.
        assertTrue(Screens.texts(row).toString(), text2(row, R.id.recharge_amount).contains("100"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.recharge_fail).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.recharge_success).getVisibility());

        ((TopWhiteAreaLayout) bill.findViewById(R.id.top_area)).rightTxtView.performClick();
        // The top bar's right text must start the invoice page, whose text explains how to get an
        // invoice.
        InvoiceActivity invoice = next(bill, InvoiceActivity.class);
        assertTrue(Screens.screen(invoice).toString(), Screens.screen(invoice).toString().contains("To get an invoice"));
    }

    private static String text2(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void w7AReportOrderWithoutCoinsStaysUnpaidAndOffersRecharge() throws Exception {
        GlobalTradeDataExchangeActivity screen = open(GlobalTradeDataExchangeActivity.class, "090111");
        // The report's fee is 100 coins, and add_order places the order before any payment.
        assertEquals("100", text(screen, R.id.fee));
        screen.findViewById(R.id.add_order).performClick();
        Screens.settle(500);

        // With zero coins the PayDialog shows recharge_gold and hides pay_gold.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayDialog);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.recharge_gold).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.pay_gold).getVisibility());
        // Taking item 0 of page 1 with empty filters assumes the order just placed is listed
        // first.
        String orderNo = ApiConfig.orderApi.getOrderList(new com.fennovia.android.bean.GetOrderListParam("", "", 1, 10))
                .execute().body().getDatas().get(0).getOrderinfo().getOrderno();
        assertEquals("0", orderState(orderNo));
        // The server refuses to pay the 100-coin order from an empty balance, and the order stays
        // in state "0".
        assertFalse("paying with no coins fails", ApiConfig.orderApi.payOrder(
                new com.fennovia.android.bean.PayOrderParam(orderNo, 100, "0")).execute().body().isSuccess());
    }

    @Test
    public void w7w4AReportPaidWithCoinsIsListedInTheSpendingRecordWhichReopensIt() throws Exception {
        // 150 coins pay the 100-coin report, leaving the 50 checked below.
        People.withCoins(150);
        GlobalTradeDataExchangeActivity screen = open(GlobalTradeDataExchangeActivity.class, "090111");
        screen.findViewById(R.id.add_order).performClick();
        Screens.settle(500);
        View pay = ShadowDialog.getLatestDialog().findViewById(R.id.pay_gold);
        assertEquals(View.VISIBLE, pay.getVisibility());
        pay.performClick();
        Screens.settle(500);
        // The success screen names the new order, which is the one paid.
        String orderNo = next(screen, PayOrderSuccessActivity.class).getIntent().getStringExtra("string_param1");
        assertEquals("1", orderState(orderNo));
        assertEquals(50, People.coins());

        ExchangeRecordActivity records = open(ExchangeRecordActivity.class, null);
        // The record row is found by the goods description; clicking it must reopen the global
        // report for 090111 with tradetype=1.
        People.row(records.findViewById(R.id.recycler_view), "Coffee, not roasted, not decaffeinated").performClick();
        Intent report = shadowOf(records).getNextStartedActivity();
        assertEquals(GlobalTradeAnalysisWebActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("string_param1").endsWith("data-report/?tradetype=1&hscode=090111"));
    }

    @Test
    public void w10AnOrderPaidFromItsDetailOpensTheBoughtReport() throws Exception {
        // Exactly 100 coins, so paying the 100-coin order leaves a balance of 0.
        People.withCoins(100);
        String orderNo = ApiConfig.orderApi.addPayOrder(new AddOrderParam("0", "090111", "", "", 100))
                .execute().body().getDatas().getOrderno();
        GoodsOrderDetailActivity detail = open(GoodsOrderDetailActivity.class, orderNo);
        detail.findViewById(R.id.pay_order).performClick();
        Screens.settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("100", ((TextView) dialog.findViewById(R.id.price)).getText().toString());
        dialog.findViewById(R.id.pay_gold).performClick();
        Screens.settle(500);
        // The screen started after payment carries the paid order's number in "string_param1".
        assertEquals(orderNo, shadowOf(detail).getNextStartedActivity().getStringExtra("string_param1"));
        assertEquals(0, People.coins());

        // The paid order reloads the detail a second later.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After the one-second reload, settling lets the refreshed detail show view_data, which
        // opens the China report for 090111.
        Screens.settle(500);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.view_data).getVisibility());
        detail.findViewById(R.id.view_data).performClick();
        Intent report = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChineseTradeAnalysisWebActivity.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getStringExtra("string_param1").endsWith("cp-report/?hscode=090111"));
    }

    @Test
    public void orderDetailTopBarFadesEvenlyBetweenItsScrollMarks() {
        View top = new View(RuntimeEnvironment.getApplication());
        // With marks 16 and 30, an even fade gives (23 - 16) / (30 - 16) = 0.5 at scrollY 23 and
        // full alpha from 30 on.
        GoodsOrderDetailActivity.ScrollAlphaListener fade = new GoodsOrderDetailActivity.ScrollAlphaListener(30, top, 16);
        androidx.core.widget.NestedScrollView scroll = new androidx.core.widget.NestedScrollView(RuntimeEnvironment.getApplication());
        fade.onScrollChange(scroll, 0, 23, 0, 0);
        assertEquals(0.5f, top.getAlpha(), 0.001f);
        fade.onScrollChange(scroll, 0, 30, 0, 23);
        assertEquals(1f, top.getAlpha(), 0.001f);
    }

    @Test
    public void orderRulesOnlyUnpaidOrdersCancelAndCancelledOnesCannotBePaidButDelete() throws Exception {
        // On a new unpaid order the first cancel succeeds and a second is refused. Paying the
        // cancelled order is refused, the delete succeeds, and afterwards the info lookup fails.
        String orderNo = ApiConfig.orderApi.addPayOrder(new AddOrderParam("2", "090111", "VN", "", 300))
                .execute().body().getDatas().getOrderno();
        OrderNoParam order = new OrderNoParam(orderNo);
        assertTrue(ApiConfig.orderApi.cancelOrder(order).execute().body().isSuccess());
        assertFalse(ApiConfig.orderApi.cancelOrder(order).execute().body().isSuccess());
        assertFalse(ApiConfig.orderApi.payOrder(new com.fennovia.android.bean.PayOrderParam(orderNo, 300, "0")).execute().body().isSuccess());
        assertTrue(ApiConfig.orderApi.deleteOrder(order).execute().body().isSuccess());
        assertFalse(ApiConfig.orderApi.getOrderInfo(order).execute().body().isSuccess());
    }

    @Test
    public void w10AnUnpaidOrderIsCancelledFromItsDetailWhichOpensTheServiceChat() throws Exception {
        String orderNo = ApiConfig.orderApi.addPayOrder(new AddOrderParam("1", "090111", "", "", 100))
                .execute().body().getDatas().getOrderno();
        GoodsOrderDetailActivity detail = open(GoodsOrderDetailActivity.class, orderNo);
        // An unpaid order must show cancel_order on its detail.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cancel_order).getVisibility());

        detail.findViewById(R.id.cancel_order).performClick();
        // Cancel asks for confirmation; only clicking sure sends it, after which the order's state
        // is "2".
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(500);
        assertEquals("2", orderState(orderNo));

        detail.findViewById(R.id.contact_customer).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        // The chat intent's data URI names the service account in its targetId query parameter.
        assertEquals("customer service", "8613900000000", chat.getData().getQueryParameter("targetId"));
    }
}
