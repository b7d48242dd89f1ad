/*
 * Opens the company home screen for a seeded company code and checks what it shows and does
 * against the server: its name and goods, following it, filtering goods by industry chips, asking
 * for contact, and sharing. Each test starts from a fresh AccountManager and a newly registered,
 * signed-in account, so follows and contact requests start empty. Other test classes reuse open()
 * to reach this screen as the app does.
 */
package com.fennovia.android.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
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
import com.fennovia.android.bean.FollowCompanyBean;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import dream.base.widget.flow_layout.TxtFlowView;

/** C1: the company home as the program opens it (string_param1 = company code). */
@RunWith(RobolectricTestRunner.class)
public class CompanyHomeTest {

    @Before
    public void signIn() throws Exception {
        AccountManager.instance = new AccountManager();
        Screens.forgetFileProviderRoots();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
    }

    static CompanyHomeActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyHomeActivity.class);
        // The company code goes in string_param1, the key the screen reads; settle(500) then gives
        // the loads time to finish before anything is read.
        intent.putExtra("string_param1", code);
        CompanyHomeActivity activity = Robolectric.buildActivity(CompanyHomeActivity.class, intent).setup().get();
        Screens.settle(500);
        return People.laidOut(activity);
    }

    @Test
    public void showsTheCompanyAndItsGoodsAndFollowsIt() throws Exception {
        CompanyHomeActivity activity = open("C1002");
        List<String> texts = Screens.screen(activity);
        // Either form of the name passes, so the check does not depend on which of the two the
        // screen shows.
        assertTrue(texts.toString(), texts.contains("Nordhafen Import") || texts.contains("Nordhafen Import GmbH"));
        assertEquals(2, activity.getGoodsList().size());

        // After a follow, the unfollow control becomes visible, and the server's followed list
        // starts with C1002; the account is new, so it follows nothing else.
        activity.findViewById(R.id.focus_company).performClick();
        Screens.settle(300);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cancel_focus_company).getVisibility());
        FollowCompanyBean followed = ApiConfig.tradeApi.getFollowedCompany().execute().body();
        assertEquals("C1002", followed.getDatas().get(0).getCompanyCode());
    }

    @Test
    public void industryChipsFilterTheGoodsThenContactAndShare() {
        CompanyHomeActivity activity = open("C1010");
        TxtFlowView chips = activity.getCompanyInfoHelper().getGoodsTypeView();
        // Chip 0 is All; chip 2 is Plastics and rubber, so tapping it narrows two goods to the
        // single one with HS code 390110.
        assertEquals(List.of("All", "Base metals and articles of base metal", "Plastics and rubber"), Screens.texts(chips));
        assertEquals(2, activity.getGoodsList().size());
        chips.getChildAt(2).performClick();
        Screens.settle(300);
        assertEquals("390110", activity.getGoodsList().get(0).getHscode());
        assertEquals(1, activity.getGoodsList().size());
        // A second tap on the same chip keeps it selected instead of falling back to All.
        chips.getChildAt(2).performClick();
        Screens.settle(300);
        assertTrue("re-tapping the chip keeps it selected", chips.getChildAt(2).isSelected());
        assertTrue(!chips.getChildAt(0).isSelected());

        activity.findViewById(R.id.company_contact).performClick();
        // Confirms the contact request in the dialog the button opened; on success the screen
        // shows request_contact_company_result.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.apply_button).performClick();
        Screens.settle(300);
        assertTrue(Screens.screen(activity).contains(activity.getString(R.string.request_contact_company_result)));

        activity.findViewById(R.id.right_image_layout).performClick();
        // Advancing the main looper by 1100 ms lets a delayed share start run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser; the actual ACTION_SEND is its EXTRA_INTENT, whose
        // stream must be a content URI under the app's FileProvider authority.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.fennovia.android.FileProvider/"));
    }
}
