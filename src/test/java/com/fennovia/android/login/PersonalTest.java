/*
 * Drives the personal screens of the app under Robolectric against a live API, checking each
 * action both on screen and through the app's own ApiConfig clients. Each test signs in a fresh or
 * seeded account, builds the activity or Me tab, taps views, lets queued work run with
 * Screens.settle, then reads the server's copy of the user back. The static
 * AccountManager.instance is the shared session: every test starts from a new instance, and
 * switching users means logging out and signing in again. Photo-taking steps rely on the helpers
 * in Me granting permissions and answering the album, crop and company-search activities.
 */
package com.fennovia.android.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import app.api.ApiConfig;
import app.certification.MeFragment;
import app.session.AccountManager;
import c.m.d.y7.PushHelper;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.main.MainActivity;
import com.fennovia.android.ui.personal.CertificationSubmitActivity;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;
import com.fennovia.android.ui.personal.EmployeeView;
import com.fennovia.android.ui.personal.MyEmployeeActivity;
import com.fennovia.android.ui.personal.MyInfoActivity;
import com.fennovia.android.ui.personal.UserCertificationActivity;
import com.fennovia.android.ui.widget.top_area.TopWhiteAreaLayout;
import com.fennovia.android.wxapi.WXEntryActivity;

/** P1-P6: the Me tab, sharing the app, own profile, certification, company account and claim, employees. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalTest {

    @Before
    public void fresh() {
        // AccountManager.instance is static and outlives a test, so it is replaced and logged out
        // to keep one test's session from leaking into the next.
        AccountManager.instance = new AccountManager();
        AccountManager.instance.logout();
        // Stored flags are set before any activity is built, so every test's screens read the same
        // values at setup.
        PushHelper.saveInt("show_privacy_policy_version", 8);
        PushHelper.saveBoolean("show_splash_page1", false);
    }

    static MeFragment meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(300);
        main.findViewById(R.id.mine).performClick();
        Screens.settle(600);
        // The Me tab is read from index 4 of the tab manager's fragment list, and only after the
        // click and settle, once the tab has been shown.
        return (MeFragment) main.tabManager.fragments.get(4);
    }

    static void sure() {
        // Confirms whichever dialog is newest, then waits so the confirmed action's requests and
        // screen changes finish before the caller asserts.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        Screens.settle(500);
    }

    @Test
    public void theMeTabShowsTheProfileTheCertificationStateAndTheCounts() throws Exception {
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // userUpdate is positional: the second and third arguments become the two name parts and
        // the eighth the job, so "Ada" and "Stone" show joined as "AdaStone" with "Buyer".
        ApiConfig.userApi2.userUpdate("", "Ada", "Stone", "", "", "", "", "Buyer", "", "", "").execute();
        ApiConfig.tradeApi.followCompany("C1003").execute();
        MeFragment me = meTab();
        List<String> texts = Screens.texts(me.getView());
        assertTrue(texts.toString(), texts.contains("AdaStone") && texts.contains("Buyer"));
        assertEquals(View.VISIBLE, me.doCertificationLayout.getVisibility());
        assertEquals(View.GONE, me.waitCertificationLayout.getVisibility());
        // A fresh account that followed only C1003 shows a count of exactly "1".
        assertEquals("1", Screens.texts(me.getView().findViewById(R.id.follow_company_count)).get(0));
    }

    @Test
    public void sharingTheAppByWeChatClaimsTheShareRewardOnce() throws Exception {
        // commit() writes synchronously, so the language is stored before meTab() builds
        // MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("app-store-info", Context.MODE_PRIVATE)
                .edit().putString("current_language", "zh").commit();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        MeFragment me = meTab();
        // Two full share rounds, each ending in a WeChat response delivered through
        // WXEntryActivity, followed by a balance of 1 show the reward is granted on the first
        // share only.
        for (int i = 0; i < 2; i++) {
            me.getView().findViewById(R.id.share_app).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof app.share.ShareDialog);
            Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(new SendMessageToWX.Resp());
            Screens.settle(600);
        }
        assertEquals(1, ApiConfig.companyApi.getFundInfo().execute().body().getDatas().getBalance());
    }

    @Test
    public void theOwnProfileIsSavedWithCompanyContactsAndAvatar() throws Exception {
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // Permissions and the FileProvider cache are set before MyInfoActivity is built, so the
        // avatar tap goes straight to the picker.
        Me.grantCameraAndStorage();
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        a.findViewById(R.id.avatar).performClick();
        Me.pickFromAlbum(a);
        // An avatar URL other than "" on the server shows the picked photo was uploaded before any
        // text field is saved.
        assertNotEquals("", Me.onServer().getOrgPic());

        ((EditText) a.findViewById(R.id.input_name)).setText("Bo");
        ((EditText) a.findViewById(R.id.input_job)).setText("Importer");
        ((EditText) a.findViewById(R.id.input_email)).setText("bo@example.org");
        // The company is chosen through the search screen, and answerCompanySearch returns its
        // result to this activity.
        a.findViewById(R.id.search_company).performClick();
        Me.answerCompanySearch(a, "Bo Trading");
        ((TopWhiteAreaLayout) a.findViewById(R.id.top_area)).getRightTxtView().performClick();
        // Tapping the right text of the top bar saves the form; the wait lets the request reach
        // the server before it is read back.
        Screens.settle(800);
        UserData saved = Me.onServer();
        assertEquals("Bo", saved.getName());
        assertEquals("Bo Trading", saved.getCompany());
        assertEquals("Importer", saved.getJob());
        assertEquals("bo@example.org", saved.getContact().getEmail());
    }

    @Test
    public void afterAskingForThePermissionTheAvatarPickerOpensWhatWasChosen() throws Exception {
        // No grantCameraAndStorage here, so each pick must pass through the app's permission
        // explanation and the system request.
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // Index 0 of the picker is the camera and index 1 the album; expected holds the action
        // each must start.
        String[] expected = {MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK};
        for (int choice = 0; choice < 2; choice++) {
            a.findViewById(R.id.avatar).performClick();
            ListView list = ((app.dialog2.ListDialog) ShadowDialog.getLatestDialog()).listView;
            list.performItemClick(list.getAdapter().getView(choice, null, list), choice, choice);
            sure(); // the app's own permission explanation
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            // A new int array holds only zeros, which is PackageManager.PERMISSION_GRANTED, so
            // every permission asked for is answered as granted.
            int[] granted = new int[asked.requestedPermissions.length];
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            assertEquals(expected[choice], shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        }
    }

    @Test
    public void certificationIsSubmittedWithBothCardSidesAndThenAwaitsReview() throws Exception {
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        Me.grantCameraAndStorage();
        UserCertificationActivity a = Robolectric.buildActivity(UserCertificationActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_name)).setText("Cai");
        a.findViewById(R.id.search_company).performClick();
        Me.answerCompanySearch(a, "Cai Foods");
        a.findViewById(R.id.commit).performClick();
        Screens.settle(300);
        // A commit with name and company but no card images leaves the status at "-1".
        assertEquals("-1", Me.onServer().getAuthstatus().getStatus());
        a.findViewById(R.id.upload_img_card).performClick();
        Me.pickFromAlbum(a);
        a.findViewById(R.id.upload_img_card_back).performClick();
        Me.pickFromAlbum(a);
        // After both card sides are picked, the second commit opens CertificationSubmitActivity
        // and moves the status to "0".
        a.findViewById(R.id.commit).performClick();
        Screens.settle(800);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CertificationSubmitActivity.class.getName(), next.getComponent().getClassName());
        UserData held = Me.onServer();
        assertEquals("0", held.getAuthstatus().getStatus());
        assertEquals("Cai Foods", held.getCompany());
        assertFalse(held.getOrgCardUrl().isEmpty() || held.getOrgBackCardUrl().isEmpty());
    }

    @Test
    public void aCertifiedPersonCancelsTheCertification() throws Exception {
        // A fixed seed number signed in by code, so the account starts from server seed data
        // rather than a fresh registration.
        Me.signInByCode("86", "13900000092");
        UserCertificationActivity a = Robolectric.buildActivity(UserCertificationActivity.class).setup().get();
        a.findViewById(R.id.cancel_certification).performClick();
        sure();
        // Cancelling must clear both the employee flag and the certification status.
        assertFalse(Me.onServer().isRealEmployee());
        assertEquals("-1", Me.onServer().getAuthstatus().getStatus());
    }

    @Test
    public void fromMeAnAdminOpensTheBusinessAccountAndAnEmployeeClaimsAnAdminlessCompany() throws Exception {
        Me.signInByCode("86", "13900000091");
        MeFragment me = meTab();
        me.getView().findViewById(R.id.business_account).performClick();
        Screens.settle(500);
        sure();
        // After the first account confirms, the fund account of company C1010 reports status "1".
        assertEquals("1", ApiConfig.companyApi.checkFundAccount(new com.fennovia.android.bean.CompanyCodeParam("C1010"))
                .execute().body().getDatas().getStatus());

        // The old activity is finished and the session logged out, so meTab() builds a new
        // MainActivity for the second seed account.
        me.getActivity().finish();
        AccountManager.instance.logout();
        Me.signInByCode("86", "13900000090");
        me = meTab();
        me.getView().findViewById(R.id.business_account).performClick();
        Screens.settle(500);
        sure();
        // For the second account the same tap and confirm open ClaimCompanyActivity instead.
        Intent next = shadowOf(me.getActivity()).getNextStartedActivity();
        assertEquals(ClaimCompanyActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void myCompanysEmployeesAreListed() throws Exception {
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // Sets the company code, the sixth argument, to C1005; updateUser then copies the server's
        // user into the session before MyEmployeeActivity is built.
        ApiConfig.userApi2.userUpdate("", "Dee", "", "", "", "C1005", "", "", "", "", "").execute();
        AccountManager.instance.updateUser(Me.onServer());
        MyEmployeeActivity a = Robolectric.buildActivity(MyEmployeeActivity.class).setup().get();
        Screens.settle(600);
        List<String> names = new java.util.ArrayList<>();
        for (com.fennovia.android.bean.EmployeesBean.Data e : ((EmployeeView) a.findViewById(R.id.employees)).employees) names.add(e.getName());
        // The list must hold this user and at least one other employee of C1005.
        assertTrue(names.toString(), names.contains("Dee") && names.size() >= 2);
    }
}
