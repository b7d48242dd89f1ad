package com.fennovia.android.wallet;

import static org.junit.Assert.assertEquals;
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
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.CompanyCodeParam;
import com.fennovia.android.bean.EmployeesBean;
import com.fennovia.android.bean.UserParam;
import com.fennovia.android.ui.business_account.AccountRechargeActivity;
import com.fennovia.android.ui.business_account.BillingInformationActivity;
import com.fennovia.android.ui.business_account.BusinessAccountActivity;
import com.fennovia.android.ui.business_account.ConsumptionRightsActivity;
import com.fennovia.android.ui.business_account.SelectTransferorActivity;

/** The company account of Pearl River Electronics (C1007), run by its admin Zhou Min (W11, W12). */
@RunWith(RobolectricTestRunner.class)
public class CompanyAccountTest {
    private static final String COMPANY = "C1007", EMPLOYEE = "Qian Hao";

    @Before
    public void signInAdmin() throws Exception {
        People.signInByCode("86", "13900000002");
    }

    private static <T extends Activity> T open(Class<T> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("string_param1", COMPANY);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Screens.settle(500);
        return activity;
    }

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
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(500);
        assertEquals(EMPLOYEE, ApiConfig.userApi2.getAdmin(COMPANY).execute().body().getData().getName());

        String zhou = ApiConfig.userApi2.getEmployees(COMPANY, 1).execute().body().getData().stream()
                .filter(e -> "Zhou Min".equals(e.getName())).findFirst().get().getUserId();
        People.signInByCode("86", "13900000093");
        assertTrue("the new admin hands it back", ApiConfig.companyApi.transferAdmin(new UserParam(zhou)).execute().body().isSuccess());
    }
}
