/*
 * Robolectric tests of C1007's company account: its balance and recharge page, spending rights,
 * billing info, handing over the admin role, and paying orders from the account. Every test starts
 * signed in as the admin, and each screen is opened with the company code as string_param1.
 * employeeOfAccountWithCoins switches to the test server, sets the employee's right and the
 * company's balance, and leaves the employee signed in. The outcome is then checked through the
 * company, user and order APIs.
 */
package com.fennovia.android.wallet;

import com.fennovia.android.Accounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.AddOrderParam;
import com.fennovia.android.bean.CompanyCodeParam;
import com.fennovia.android.bean.CompanyEmployeeParam;
import com.fennovia.android.bean.PayOrderParam;
import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.bean.UserParam;
import com.fennovia.android.ui.business_account.AccountRechargeActivity;
import com.fennovia.android.ui.business_account.BillingInformationActivity;
import com.fennovia.android.ui.business_account.BusinessAccountActivity;
import com.fennovia.android.ui.business_account.ConsumptionRightsActivity;
import com.fennovia.android.ui.business_account.SelectTransferorActivity;
import com.fennovia.android.ui.gold.PayOrderSuccessActivity;
import com.fennovia.android.ui.gold.trade_data_exchange.ChineseTradeDataExchangeActivity;
import com.fennovia.android.ui.goods_order.GoodsOrderDetailActivity;

/** The company account of Pearl River Electronics (C1007), run by its admin Zhou Min, spent by Qian Hao (W11, W12). */
@RunWith(RobolectricTestRunner.class)
public class CompanyAccountTest {
    private static final String COMPANY = "C1007", EMPLOYEE = "Qian Hao";

    @Before
    public void signInAdmin() throws Exception {
        Accounts.signInByCode("86", "13900000002");
    }

    /**
     * Every screen in this class is opened with the company code, because they all act on one
     * company.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("string_param1", COMPANY);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

    /**
     * Unlike open, this builds the screen from the intent that was actually started, so it gets
     * that screen's own extras.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

    /**
     * Only the first page of employees is searched. If the named employee is missing, the test
     * fails with this message instead of a null pointer later on.
     */
    private static EmployeesBean.Data employee() throws Exception {
        for (EmployeesBean.Data e : ApiConfig.userApi2.getEmployees(COMPANY, 1).execute().body().getData()) {
            if (EMPLOYEE.equals(e.getName())) return e;
        }
        throw new AssertionError("no employee " + EMPLOYEE);
    }

    @Test
    public void w11BalanceAndTheBankDetailsToRechargeBy() {
        BusinessAccountActivity account = open(BusinessAccountActivity.class);
        assertEquals("0", ((TextView) account.findViewById(R.id.coins)).getText().toString());
        account.findViewById(R.id.recharge).performClick();
        AccountRechargeActivity recharge = next(account, AccountRechargeActivity.class);
        String shown = Screens.screen(recharge).toString();
        assertTrue(shown, shown.contains("Harbour Commercial Bank, Riverside Branch"));
    }

    @Test
    public void w12AdminGrantsSpendingSavesBillingInfoAndHandsOverAdmin() throws Exception {
        ConsumptionRightsActivity rights = open(ConsumptionRightsActivity.class);
        View row = People.row(rights.findViewById(R.id.recycler_view), EMPLOYEE);
        row.findViewById(R.id.add).performClick();
        Screens.settle(500);
        assertEquals("1", employee().getAuth());
        assertEquals(View.VISIBLE, row.findViewById(R.id.remove).getVisibility());

        BillingInformationActivity billing = open(BillingInformationActivity.class);
        int[] fields = {R.id.invoice1, R.id.invoice2, R.id.invoice3, R.id.invoice4, R.id.invoice5};
        String[] values = {"Pearl River Electronics Co., Ltd.", "91440000MA4UP0000Y", "Dongguan Bank", "6222000011112222", "076900000000"};
        for (int i = 0; i < fields.length; i++) ((EditText) billing.findViewById(fields[i])).setText(values[i]);
        billing.findViewById(R.id.save).performClick();
        Screens.settle(500);
        assertEquals("91440000MA4UP0000Y", ApiConfig.companyApi.getBillInfo(new CompanyCodeParam(COMPANY)).execute().body().getDatas().getRate_no());

        SelectTransferorActivity transfer = open(SelectTransferorActivity.class);
        People.row(transfer.findViewById(R.id.recycler_view), EMPLOYEE).findViewById(R.id.transfer).performClick();
        // The handover takes effect only after its confirmation dialog is accepted.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(500);
        assertEquals(EMPLOYEE, ApiConfig.userApi2.getAdmin(COMPANY).execute().body().getData().getName());

        String zhou = ApiConfig.userApi2.getEmployees(COMPANY, 1).execute().body().getData().stream()
                .filter(e -> "Zhou Min".equals(e.getName())).findFirst().get().getUserId();
        // Signed in as the new admin, the employee hands the role back to the original admin, so
        // the role ends where it started.
        Accounts.signInByCode("86", "13900000093");
        assertTrue("the new admin hands it back", ApiConfig.companyApi.transferAdmin(new UserParam(zhou)).execute().body().isSuccess());
    }
    private static int companyCoins() throws Exception {
        // Reads the balance from the server, not from the screen.
        return ApiConfig.companyApi.getCompanyFund(new CompanyCodeParam(COMPANY)).execute().body().getDatas().getBalance();
    }

    /** On the test's own server: the admin gives Qian Hao the right (or not), the company gets coins, Qian signs in. */
    private static void employeeOfAccountWithCoins(boolean right, int coins) throws Exception {
        // The admin signs in before the right is changed and the employee signs in last, so every
        // call after this runs as the employee. The balance is set outright to coins, not added
        // to.
        OwnServer.use();
        Accounts.signInByCode("86", "13900000002");
        CompanyEmployeeParam qian = new CompanyEmployeeParam(COMPANY, employee().getUserId());
        (right ? ApiConfig.companyApi.addEmployeeAuth(qian) : ApiConfig.companyApi.removeEmployeeAuth(qian)).execute();
        OwnServer.setCoins("company:" + COMPANY, coins);
        Accounts.signInByCode("86", "13900000093");
    }

    @Test
    public void w12AnEmployeeWithTheRightPaysAReportFromTheCompanyAccount() throws Exception {
        employeeOfAccountWithCoins(true, 120);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChineseTradeDataExchangeActivity.class).putExtra("string_param1", "090111");
        ChineseTradeDataExchangeActivity screen = Robolectric.buildActivity(ChineseTradeDataExchangeActivity.class, intent).setup().get();
        Screens.settle(500);
        screen.findViewById(R.id.add_order).performClick();
        Screens.settle(500);
        android.app.Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("the company account is chosen", View.VISIBLE, pay.findViewById(R.id.icon_business_account_select).getVisibility());
        pay.findViewById(R.id.pay_gold).performClick();
        Screens.settle(500);
        assertEquals(20, companyCoins());

        PayOrderSuccessActivity success = next(screen, PayOrderSuccessActivity.class);
        success.findViewById(R.id.view_order).performClick();
        GoodsOrderDetailActivity detail = next(success, GoodsOrderDetailActivity.class);
        assertEquals("Business account", ((TextView) detail.findViewById(R.id.payment_method)).getText().toString());
    }

    @Test
    public void theCompanyAccountPaysOnlyForTheAdminOrAnEmployeeWithTheRightAndOnlyWhatItHolds() throws Exception {
        employeeOfAccountWithCoins(false, 150);
        String order = ApiConfig.orderApi.addPayOrder(new AddOrderParam("0", "090111", "", "", 100)).execute().body().getDatas().getOrderno();
        assertFalse("no right", ApiConfig.orderApi.payOrder(new PayOrderParam(order, 100, "1")).execute().body().isSuccess());

        Accounts.signInByCode("86", "13900000002");
        String mine = ApiConfig.orderApi.addPayOrder(new AddOrderParam("0", "090111", "", "", 100)).execute().body().getDatas().getOrderno();
        assertTrue("the admin", ApiConfig.orderApi.payOrder(new PayOrderParam(mine, 100, "1")).execute().body().isSuccess());
        String more = ApiConfig.orderApi.addPayOrder(new AddOrderParam("0", "090111", "", "", 100)).execute().body().getDatas().getOrderno();
        assertFalse("50 coins left", ApiConfig.orderApi.payOrder(new PayOrderParam(more, 100, "1")).execute().body().isSuccess());
        assertEquals(50, companyCoins());
    }
}
