/*
 * Walks an employee and an admin through their own company's pages, starting from the company home
 * opened by CompanyHomeTest.open, and checks the results on the server. next() takes the intent
 * the previous screen started, asserts that it targets the expected class, and builds it, so each
 * step fails at the screen that went wrong. The employee opens the info page and files an admin
 * claim with a photo and text fields; the admin edits the address and saves. The create test
 * checks that CreateCompanyActivity insists on a country before returning the name and country
 * code as its result.
 */
package com.fennovia.android.company;

import com.fennovia.android.Accounts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiConfig;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.CompanyBaseInfo;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;
import com.fennovia.android.ui.company_info.CompanyInfoActivity;
import com.fennovia.android.ui.company_info.CreateCompanyActivity;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

/** C3, C4, C5: own company info and the admin claim, the admin's edit, creating a company for a caller. */
@RunWith(RobolectricTestRunner.class)
public class OwnCompanyTest {

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the component first gives a clear failure when a tap starts a different screen
        // than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Screens.settle(400);
        return People.laidOut(activity);
    }

    @Test
    public void anEmployeeSeesTheCompanyInfoAndFilesAnAdminClaim() throws Exception {
        // A seeded person signed in by code with country code 49; for this account, edit_info
        // leads to the info page.
        Accounts.signInByCode("49", "1510000004");
        CompanyHomeActivity home = CompanyHomeTest.open("C1002");
        home.findViewById(R.id.edit_info).performClick();
        CompanyInfoActivity info = next(home, CompanyInfoActivity.class);
        assertTrue(Screens.screen(info).toString(), Screens.screen(info).contains("Hafenstrasse 5, Hamburg"));

        // Tapping the telephone field opens a dialog whose sure button leads on to the claim page.
        info.telephoneView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ClaimCompanyActivity claim = next(info, ClaimCompanyActivity.class);
        File photo = File.createTempFile("licence", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Calls the picker's upload callback directly, with the temp file for every file and URI
        // argument, so no system picker is involved.
        claim.photoPicker.uploadCallback.onPicked(false, photo, Uri.fromFile(photo), photo, Uri.fromFile(photo));
        Screens.settle(300);
        claim.registerCodeInput.setText("HRB 1002");
        claim.addressDetailInput.setText("Hafenstrasse 5");
        claim.legalRepresentativeInput.setText("Anna Becker");
        // Submits the claim with the photo and the three text fields; the server should then
        // report apply status 1 for C1002.
        claim.applyButton.performClick();
        Screens.settle(300);

        assertEquals("1", ApiConfig.userApi2.getAdmin("C1002").execute().body().getApplyStatus());
    }

    @Test
    public void theAdminEditsTheCompany() throws Exception {
        // A seeded admin of C1007; for this account, the same edit_info button leads to the edit
        // page instead of the info page.
        Accounts.signInByCode("86", "13900000002");
        CompanyHomeActivity home = CompanyHomeTest.open("C1007");
        home.findViewById(R.id.edit_info).performClick();
        EditCompanyInfoActivity edit = next(home, EditCompanyInfoActivity.class);
        assertEquals("9 Industrial Park, Dongguan", edit.addressInput.getText().toString());

        edit.addressInput.setText("10 Industrial Park, Dongguan");
        // The title bar's right text saves the form.
        edit.findViewById(R.id.right_txt_layout).performClick();
        Screens.settle(300);

        CompanyBaseInfo saved = ApiConfig.tradeApi.getCompanyBaseInfo("C1007").execute().body();
        assertEquals("10 Industrial Park, Dongguan", saved.getData().getAddress());
        // Only the address was changed; the remark is checked to stay as the server had it, so a
        // save must not drop the untouched fields.
        assertEquals("Power adapter maker", saved.getData().getRemark());
    }

    @Test
    public void createACompanyReturnsItsNameAndCountryOnceBothAreGiven() {
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreateCompanyActivity.class);
        start.putExtra("company_name", "Harbour Foods Ltd.");
        CreateCompanyActivity create = Robolectric.buildActivity(CreateCompanyActivity.class, start).setup().get();

        // The caller supplied only a name, so create stops with the select_company_area toast.
        create.findViewById(R.id.create).performClick();
        assertEquals(create.getString(R.string.select_company_area), ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.select_company_country).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        // Answers the country picker as it would, with country_code and country_name; the next
        // create tap then finishes the screen with a result.
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("country_code", "VN").putExtra("country_name", "Vietnam"));
        create.findViewById(R.id.create).performClick();

        assertTrue(create.isFinishing());
        // The result carries the name from the starting intent and the picked country code.
        Intent result = shadowOf(create).getResultIntent();
        assertEquals("Harbour Foods Ltd.", result.getStringExtra("company_name"));
        assertEquals("VN", result.getStringExtra("country_code"));
    }
}
