/*
 * Covers three screens reached from company pages and the personal area: the contact page's title,
 * the personal list of followed companies, and the form an employee fills to apply as a company's
 * admin. The apply test walks the form in order. It submits with no certificate and expects a
 * toast, then hands a photo straight to the page's picker callback. It then fills the text fields,
 * submits, and checks the server's apply status. Only the followed-companies test resets
 * AccountManager and registers a new account; the apply test signs in a seeded person by code.
 */
package com.fennovia.android.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.widget.TextView;
import app.api.ApiConfig;
import app.chat.text.ImagePickerHost;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.company_home.CompanyContactActivity;
import com.fennovia.android.ui.personal.ApplyManagerActivity;
import com.fennovia.android.ui.personal.FocusCompanyActivity;

/** C1 contact page, C7 followed companies (personal list), C3 applying to be a company's admin. */
@RunWith(RobolectricTestRunner.class)
public class MoreCompanyTest {

    @Test
    public void contactPageShowsItsTitle() {
        CompanyContactActivity contact = Robolectric.buildActivity(CompanyContactActivity.class).setup().get();
        assertTrue(Screens.screen(contact).toString(), Screens.screen(contact).contains("Contacts type"));
    }

    @Test
    public void followedCompaniesAreListedWithTheirCountry() throws Exception {
        AccountManager.instance = new AccountManager();
        Accounts.registerAndSignIn(Accounts.newPhone(), "secret1");
        // The new account follows only C1003, so the list should show its name with India as its
        // country.
        ApiConfig.tradeApi.followCompany("C1003").execute();
        FocusCompanyActivity list = Robolectric.buildActivity(FocusCompanyActivity.class).setup().get();
        Screens.settle(400);
        List<String> texts = Screens.screen(People.laidOut(list));
        assertTrue(texts.toString(), texts.contains("Lotus Grain Export Ltd.") && texts.contains("India"));
    }

    @Test
    public void anEmployeeSeesTheAdminAndAppliesWithACertificate() throws Exception {
        Accounts.signInByCode("86", "13900000093");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ApplyManagerActivity.class);
        // This screen reads the company code from company_code, not from string_param1.
        intent.putExtra("company_code", "C1007");
        ApplyManagerActivity apply = Robolectric.buildActivity(ApplyManagerActivity.class, intent).setup().get();
        Screens.settle(400);
        // The job field is filled from the server for the signed-in employee before anything is
        // entered.
        assertEquals("Export sales", ((TextView) apply.findViewById(R.id.job)).getText().toString());

        apply.findViewById(R.id.complete).performClick();
        // Submitting without a certificate stops with the upload_certificate_please toast.
        assertEquals(apply.getString(R.string.upload_certificate_please), ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.take_or_select_photo).performClick();
        // photoPicker is private, so reflection reaches it; its callback is then called as if the
        // user had picked the file, skipping the system picker.
        Field picker = ApplyManagerActivity.class.getDeclaredField("photoPicker");
        picker.setAccessible(true);
        // A four-byte temp file with a .jpg suffix is passed as the picked certificate, for both
        // file and URI arguments.
        File photo = File.createTempFile("licence", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ((ImagePickerHost) picker.get(apply)).callback.onPicked(false, photo, Uri.fromFile(photo), photo, Uri.fromFile(photo));
        Screens.settle(300);
        ((TextView) apply.findViewById(R.id.input_company_name)).setText("Pearl River Electronics Co., Ltd.");
        ((TextView) apply.findViewById(R.id.input_certificate_register_code)).setText("91441900");
        ((TextView) apply.findViewById(R.id.input_address_detail)).setText("9 Industrial Park");
        ((TextView) apply.findViewById(R.id.input_legal_representative)).setText("Min Zhou");
        apply.findViewById(R.id.complete).performClick();
        Screens.settle(300);

        // The server's admin record for C1007 is expected to report apply status 1 after
        // submission, and the page to finish.
        assertEquals("1", ApiConfig.userApi2.getAdmin("C1007").execute().body().getApplyStatus());
        assertTrue(apply.isFinishing());
    }
}
