/*
 * Opens each demand list screen with the parameter it reads from the string_param1 extra. As the
 * seeded account, it checks which of two known demand texts each screen shows. The user home
 * screen is opened through its own start method from a plain host activity, so the intent that
 * start builds is the one used.
 */
package com.fennovia.android.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.session.AccountManager;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.demand.MyDemandActivity;
import com.fennovia.android.ui.demand.SearchDemandActivity;
import com.fennovia.android.ui.demand.VipGoodsDemandActivity;
import com.fennovia.android.ui.demand.goods6_demand.Goods6DemandActivity;
import com.fennovia.android.ui.salesman.SalesmanDemandActivity;
import com.fennovia.android.ui.user_home.UserHomeActivity;

/** D4: the demands of me, a user, a salesman, an HS code, an HS6 code and a VIP company, each on its own screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h12000dp")
public class DemandListsTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
    }

    /**
     * Puts the parameter into the intent only when it is not null, then builds, settles and reads
     * the screen. The status line added first records the screen's name, whether it is finishing
     * and the latest toast. It only shows up in a failing assertion's message, since the checks
     * use contains.
     */
    private static List<String> shown(Class<? extends Activity> type, String param) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (param != null) intent.putExtra("string_param1", param);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle(500);
        List<String> out = Ui.screen(screen);
        out.add(0, type.getSimpleName() + " finishing " + screen.isFinishing() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        return out;
    }

    @Test
    public void eachListShowsTheDemandsItIsFor() throws Exception {
        People.seedUser("13900000001");
        // Each list except the VIP one is expected to show exactly one of these two texts and not
        // the other, so a list that ignored its parameter would fail.
        String denim = "Denim fabric, 12 oz", adapters = "65 W laptop adapters";
        List<String> mine = shown(MyDemandActivity.class, null);
        assertTrue(mine.toString(), mine.contains(denim) && !mine.contains(adapters));
        List<String> salesman = shown(SalesmanDemandActivity.class, "S1");
        assertTrue(salesman.toString(), salesman.contains(denim) && !salesman.contains(adapters));
        List<String> hs = shown(SearchDemandActivity.class, "8504");
        assertTrue(hs.toString(), hs.contains(adapters) && !hs.contains(denim));
        List<String> hs6 = shown(Goods6DemandActivity.class, "520942");
        assertTrue(hs6.toString(), hs6.contains(denim) && !hs6.contains(adapters));
        List<String> vip = shown(VipGoodsDemandActivity.class, "520942");
        assertTrue(vip.toString(), vip.contains(denim));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // In Robolectric, start only records the launch on the host. The recorded intent, with the
        // extras start put into it, is then used to build the home screen.
        UserHomeActivity.start(host, "8613900000002", 0);
        Intent started = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(UserHomeActivity.class, started).setup().get();
        Screens.settle(600);
        List<String> theirs = Ui.screen(home);
        assertTrue(theirs.toString(), theirs.contains(adapters) && !theirs.contains(denim));
    }
}
