package com.fennovia.android.login;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.api.ApiConfig;
import app.dialog2.ListDialog;
import app.session.AccountManager;
import com.fennovia.android.Accounts;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.bean.RegisterOrLoginData;
import com.fennovia.android.bean.UserData;
import com.fennovia.android.ui.search.SearchCompanyActivity;

/** Steps the personal screens share: a seed account signed in, the album and crop apps, the company pick. */
final class Me {
    private Me() {
    }

    /** Signs a seed person in by SMS code, through the app's AuthApi and UserApi. */
    static RegisterOrLoginData signInByCode(String cc, String phone) throws Exception {
        AccountManager account = AccountManager.instance;
        account.countryCode = cc;
        account.saveMobile(phone);
        ApiConfig.authApi.sendRegisterAuthCode(cc, phone, "0").execute();
        RegisterOrLoginData data = ApiConfig.userApi.loginWithCode(Accounts.inbox(phone + "&cc=" + cc)).execute().body();
        account.saveUser(data.getUserData());
        return data;
    }

    /** The signed-in user as the server now holds it. */
    static UserData onServer() throws Exception {
        return ApiConfig.userApi2.getUserData(AccountManager.instance.userData.getUserId()).execute().body().getUserData();
    }

    static void grantCameraAndStorage() throws Exception {
        // FileProvider keeps its folders in a static cache; each test here has its own folders.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Chooses the album in the shown picker dialog, then answers as the album (and crop) apps do. */
    static void pickFromAlbum(Activity a) throws Exception {
        ListView list = ((ListDialog) ShadowDialog.getLatestDialog()).listView;
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Screens.settle(200);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + System.nanoTime() + ".jpg");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Screens.settle(300);
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        if (crop != null) {
            Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(photo.toPath(), new File(output.getPath()).toPath());
            shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        }
        Screens.settle(800);
    }

    /** Answers the company search the screen opened, with a new company name typed there. */
    static void answerCompanySearch(Activity a, String companyName) {
        ShadowActivity.IntentForResult search = shadowOf(a).getNextStartedActivityForResult();
        SearchCompanyActivity s = Robolectric.buildActivity(SearchCompanyActivity.class, search.intent).setup().get();
        ((EditText) s.findViewById(R.id.input_company)).setText(companyName);
        s.findViewById(R.id.create_company).performClick();
        shadowOf(a).receiveResult(search.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        Screens.settle(200);
    }
}
