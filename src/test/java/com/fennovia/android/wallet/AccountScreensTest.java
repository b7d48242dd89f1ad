/*
 * Robolectric tests of the order list, the company recharge bill, the expense list with its
 * detail, and the company business page. open retargets an intent at the given class, builds the
 * activity and settles it; next first checks that the last screen started the expected class. Each
 * test sets up its own account, either a newly registered one or the sign-in of C1007's admin, and
 * creates its orders through the order API before opening a screen. The expense test also switches
 * to the test server and moves between the admin's and an employee's sessions.
 */
package com.fennovia.android.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.OwnServer;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.AddOrderParam;
import com.fennovia.android.bean.CompanyEmployeeParam;
import com.fennovia.android.bean.OrderNoParam;
import com.fennovia.android.bean.PayOrderParam;
import com.fennovia.android.ui.business_account.AccountRechargeActivity;
import com.fennovia.android.ui.business_account.BusinessRechargeRecordActivity;
import com.fennovia.android.ui.business_account.CostDetailActivity;
import com.fennovia.android.ui.business_account.CostRecordActivity;
import com.fennovia.android.ui.goods_order.GoodsOrderListActivity;
import com.fennovia.android.ui.personal.create_company_business.CompanyBusinessFragment;
import com.fennovia.android.ui.personal.create_company_business.CreateCompanyBusinessActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;

/** The orders list (W10), the company's recharge bill (W11), its expenses with their detail (W12), the company business page. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Company code that the recharge and expense screens receive as string_param1.
     */
    private static final String COMPANY = "C1007";

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass changes and returns the passed intent, so an intent taken from a started
        // activity keeps its extras and is only aimed at cls.
        T activity = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
        Screens.settle(500);
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The class name is compared before building, so a wrong navigation fails on that
        // assertion and not inside the wrong screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    @Test
    public void w10ThePendingOrdersAreFilteredByType() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        ApiConfig.orderApi.addPayOrder(new AddOrderParam("0", "090111", "", "", 100)).execute();
        ApiConfig.orderApi.addPayOrder(new AddOrderParam("2", "090111", "VN", "", 300)).execute();
        // As OrderPayPresenter opens it when the pay sheet is closed: on the pending tab.
        GoodsOrderListActivity list = open(GoodsOrderListActivity.class, new Intent().putExtra("int_param", 1));
        assertTrue(People.shown(list), People.shown(list).contains("越南"));

        ((TopWhiteAreaLayout) list.findViewById(R.id.top_area)).getTopRightAreaLayout().performClick();
        list.findViewById(R.id.china_order_type).performClick();
        // The panel's own "sure" (a row of the list has a view of that id too).
        list.findViewById(R.id.filter_layout2).findViewById(R.id.sure).performClick();
        Screens.settle(500);
        String shown = People.shown(list);
        assertTrue(shown, shown.contains("Chinese trade data") && shown.contains("HS 0901.11"));
        assertFalse(shown, shown.contains("越南"));
    }

    @Test
    public void w10AfterARefreshARowShowsItsOwnOrdersGoodsAndActions() throws Exception {
        People.withCoins(100);
        String vietnam = ApiConfig.orderApi.addPayOrder(new AddOrderParam("2", "090111", "VN", "", 300)).execute().body().getDatas().getOrderno();
        String report = ApiConfig.orderApi.addPayOrder(new AddOrderParam("0", "090111", "", "", 100)).execute().body().getDatas().getOrderno();
        GoodsOrderListActivity list = open(GoodsOrderListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(Screens.texts(People.row(rows, "越南")).contains("Pay order"));
        // Elsewhere the Vietnam order is cancelled and deleted and the report paid; the list is pulled.
        ApiConfig.orderApi.cancelOrder(new OrderNoParam(vietnam)).execute();
        ApiConfig.orderApi.deleteOrder(new OrderNoParam(vietnam)).execute();
        assertTrue(ApiConfig.orderApi.payOrder(new PayOrderParam(report, 100, "0")).execute().body().isSuccess());
        // The refresh listener is private in SwipeRefreshLayout, so it is read by reflection and
        // called directly.
        java.lang.reflect.Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(list.findViewById(R.id.refresh_layout))).onRefresh();
        Screens.settle(500);
        String row = Screens.texts(People.row(rows, "HS 0901.11")).toString();
        assertFalse(row, row.contains("越南") || row.contains("Cancel order") || row.contains("Pay order"));
    }

    @Test
    public void w10EachOrdersPaySheetShowsThatOrdersPrice() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        ApiConfig.orderApi.addPayOrder(new AddOrderParam("2", "090111", "VN", "", 300)).execute();
        ApiConfig.orderApi.addPayOrder(new AddOrderParam("0", "090111", "", "", 100)).execute();
        GoodsOrderListActivity list = open(GoodsOrderListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        People.row(rows, "越南").findViewById(R.id.pay_order).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("300", ((TextView) sheet.findViewById(R.id.price)).getText().toString());
        sheet.dismiss();
        // Clicks pay on every row that has a pay button and is not the VN order. With this new
        // account, that leaves only the report's row, so the latest dialog is the report's sheet.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View report = rows.getChildAt(i).findViewById(R.id.pay_order);
            if (report != null && !Screens.texts(rows.getChildAt(i)).contains("越南")) report.performClick();
        }
        assertEquals("100", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.price)).getText().toString());
    }

    @Test
    public void w11TheCompanyRechargeBillIsEmptyWhileNoTransferIsBooked() throws Exception {
        Accounts.signInByCode("86", "13900000002");
        AccountRechargeActivity recharge = open(AccountRechargeActivity.class, new Intent().putExtra("string_param1", COMPANY));
        ((TopWhiteAreaLayout) recharge.findViewById(R.id.top_area)).getRightTxtView().performClick();
        BusinessRechargeRecordActivity bill = next(recharge, BusinessRechargeRecordActivity.class);
        assertEquals(View.VISIBLE, bill.findViewById(R.id.empty_page2).getVisibility());
        assertTrue(Screens.screen(bill).contains("Recharge record empty"));
    }

    @Test
    public void w12TheAdminSeesTheReportAnEmployeePaidFromTheCompanyAccountAndItsDetail() throws Exception {
        OwnServer.use();
        Accounts.signInByCode("86", "13900000002");
        // The employee's id is looked up by name on the first page of C1007's employees.
        String qian = ApiConfig.userApi2.getEmployees(COMPANY, 1).execute().body().getData().stream()
                .filter(e -> "Qian Hao".equals(e.getName())).findFirst().get().getUserId();
        ApiConfig.companyApi.addEmployeeAuth(new CompanyEmployeeParam(COMPANY, qian)).execute();
        OwnServer.setCoins("company:" + COMPANY, 100);
        Accounts.signInByCode("86", "13900000093");
        // After switching to the employee's session, both the order and its payment are made as
        // that employee.
        String order = ApiConfig.orderApi.addPayOrder(new AddOrderParam("0", "090111", "", "", 100)).execute().body().getDatas().getOrderno();
        assertTrue(ApiConfig.orderApi.payOrder(new PayOrderParam(order, 100, "1")).execute().body().isSuccess());

        Accounts.signInByCode("86", "13900000002");
        CostRecordActivity expenses = open(CostRecordActivity.class, new Intent().putExtra("string_param1", COMPANY));
        View row = People.row(expenses.findViewById(R.id.recycler_view), "Qian Hao");
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("HS 0901.11"));
        row.performClick();
        CostDetailActivity detail = next(expenses, CostDetailActivity.class);
        assertEquals(order, ((TextView) detail.findViewById(R.id.order_number)).getText().toString());
        assertEquals("Qian Hao", ((TextView) detail.findViewById(R.id.payer)).getText().toString());
        assertEquals("Business account", ((TextView) detail.findViewById(R.id.payment_method)).getText().toString());

        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        assertFalse("outside the company", ApiConfig.orderApi.getOrderInfo(new OrderNoParam(order)).execute().body().isSuccess());
    }

    @Test
    public void theCompanyBusinessPageHoldsItsPartUnderTheUploadHeaderAndGoesBack() {
        CreateCompanyBusinessActivity page = open(CreateCompanyBusinessActivity.class, new Intent());
        CompanyBusinessFragment part = (CompanyBusinessFragment) page.getSupportFragmentManager().findFragmentByTag("CompanyBusinessFragment");
        assertSame(page.findViewById(R.id.upload), part.uploadView);
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }
}
