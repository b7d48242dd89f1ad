/*
 * Covers three extra flows under native graphics: the home screen's guide overlay, an order placed
 * through the pay screen once a payment app package is present, and the hidden debug screens
 * reached from the logged-out me tab. Every test starts logged out, with the privacy and splash
 * prompts marked as seen. Tests that need an account register and sign in themselves. The guide
 * test finds the overlay by walking the view tree. The order test checks its result through the
 * order API rather than on screen.
 */
package com.fennovia.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiConfig;
import app.firstpage.FirstPageFragment;
import app.certification.MeFragment;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.GetOrderListBean;
import com.fennovia.android.bean.GetOrderListParam;
import com.fennovia.android.ui.buy_vip.PayActivity;
import com.fennovia.android.ui.guide.FirstPageFuncGuide;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.setting.HideFunctionActivity;
import com.fennovia.android.ui.setting.InterfaceTestActivity;

/** P10-P12: the first-use guide overlay, buying goods data by WeChat Pay (unpaid), the debug tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExtrasTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
        // The new AccountManager is logged out explicitly, so the debug test sees the logged-out
        // me tab.
        AccountManager.instance.logout();
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
    }

    /**
     * Depth-first search of the view tree, the view itself included, that returns the first
     * FirstPageFuncGuide found. It returns null when the tree holds none, and that null is how the
     * test tells the overlay is gone.
     */
    static FirstPageFuncGuide guideIn(View v) {
        if (v instanceof FirstPageFuncGuide) return (FirstPageFuncGuide) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                FirstPageFuncGuide g = guideIn(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }

    @Test
    public void theHomeGuideWalksFourStepsOnceThenStaysAway() throws Exception {
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // visible() attaches the window, so the layout pass and global layout callback below can
        // run.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Screens.settle(1500);
        RecyclerView list = ((FirstPageFragment) main.tabManager.fragments.get(0)).firstPageListView;
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The list is laid out at 1080 by 1920 and a global layout is dispatched by hand, so the
        // home rows have positions before the guide is looked for.
        main.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        View content = main.findViewById(android.R.id.content);
        FirstPageFuncGuide guide = guideIn(content);
        assertNotNull(guide);
        // Clicking the four steps in order must remove the overlay and store the guide flag as
        // false. The flag is read back with true as the default, so an unset flag fails the check.
        for (int step : new int[]{R.id.step1, R.id.step2, R.id.step3, R.id.step4}) {
            guide.findViewById(step).performClick();
        }
        assertNull(guideIn(content));
        assertFalse(PushHelper.getBoolean2("first_page_func_guide_20221108", true));
    }

    @Test
    public void buyingGoodsDataByWeChatLeavesAnUnpaidOrder() throws Exception {
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        // A package with the name the pay screen checks for is installed with a placeholder
        // signature, so the pay click can go on to create the order.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The fee shown must include 199, and the resulting order must carry the code 520942.
        PayActivity.start(host, "520942", "Denim", 99, 199, "0");
        Intent intent = shadowOf(host).getNextStartedActivity();
        PayActivity a = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        assertTrue(Screens.texts(a.findViewById(R.id.fee)).get(0).contains("199"));
        a.findViewById(R.id.pay).performClick();
        Screens.settle(600);
        assertFalse(a.isFinishing());
        // The first page of ten orders is requested with empty filters; the account is new, so
        // exactly one order is expected.
        List<GetOrderListBean.Data> orders = ApiConfig.orderApi.getOrderList(new GetOrderListParam("", "", 1, 10)).execute().body().getDatas();
        assertEquals(1, orders.size());
        assertEquals("520942", orders.get(0).getDatainfo().getHscode());
        // Order state "0" is the state the test name calls unpaid, and the pay screen stays open
        // after the click.
        assertEquals("0", orders.get(0).getOrderinfo().getOrderstate());
    }

    @Test
    public void theHiddenDebugToolsOpenFromTheLoggedOutMeTabAndTheInterfaceTestCallsTheServers() {
        // No one is signed in here, so the me tab shows its logged-out form with the hidden entry.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        main.findViewById(R.id.mine).performClick();
        Screens.settle(300);
        // Index 4 of the tab manager's fragments is taken as the me tab after mine is clicked.
        MeFragment me = (MeFragment) main.tabManager.fragments.get(4);
        me.getView().findViewById(R.id.hide_func).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        HideFunctionActivity hidden = Robolectric.buildActivity(HideFunctionActivity.class, open).setup().get();
        // The flag is read before the click and compared after it, so the test holds whichever way
        // the setting started.
        boolean shown = PushHelper.isRequestLogShown();
        hidden.findViewById(R.id.show_request_log).performClick();
        assertEquals(!shown, PushHelper.isRequestLogShown());
        ((EditText) hidden.findViewById(R.id.input_url)).setText("https://example.org/help");
        hidden.findViewById(R.id.open_web).performClick();
        // The typed address must travel unchanged in the web_url extra.
        assertEquals("https://example.org/help", shadowOf(hidden).getNextStartedActivity().getStringExtra("web_url"));

        InterfaceTestActivity test = Robolectric.buildActivity(InterfaceTestActivity.class).setup().get();
        TextView info = test.findViewById(R.id.test_server1_info);
        String before = info.getText().toString();
        test.findViewById(R.id.test_server1).performClick();
        Screens.settle(1500);
        // The server info text only has to differ from what it showed before the call.
        assertFalse(before.equals(info.getText().toString()));
    }
}
