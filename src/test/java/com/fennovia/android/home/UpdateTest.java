/*
 * Checks the update flow reached from settings. First, a version check against the server reports
 * that the app is current. Second, the update dialog held by the settings screen downloads the APK
 * behind a progress dialog and then starts an install intent. Each test gets a new session and
 * reset file provider roots first. The outside base URL property set by the download test is
 * cleared after each test.
 */
package com.fennovia.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiConfig;
import app.session.AccountManager;
import app.update.dialog.UpdateDialog;
import com.fennovia.android.R;
import com.fennovia.android.Screens;
import com.fennovia.android.ui.setting.SettingActivity;

/** S3: the version check from settings, the update dialog's in-app APK download with progress, the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    @Before
    public void fresh() {
        AccountManager.instance = new AccountManager();
        // Resetting the file provider roots keeps path settings cached by an earlier test out of
        // this test's install step.
        Screens.forgetFileProviderRoots();
    }

    @org.junit.After
    public void noOutsideSetting() {
        System.clearProperty("fennovia.outside_base_url");
    }

    @Test
    public void checkFromSettingsOnTheLatestVersionSaysSo() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.check_update).performClick();
        Screens.settle(800);
        // The toast is compared with the app's own string resource, so the check must have
        // finished within the settle time.
        assertEquals(activity.getString(R.string.already_latest_version), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void officialDownloadFetchesTheApkWithProgressThenAsksToInstall() {
        System.setProperty("fennovia.outside_base_url", ApiConfig.apiBaseUrl);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UpdateDialog dialog = activity.settingManager; // as the check shows it when a newer release is out
        dialog.show();
        dialog.findViewById(R.id.official_download).performClick();
        // The progress dialog is taken right after the click, before settling, so the same dialog
        // object can be checked for 100 once the download ends.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Screens.settle(1500);
        assertEquals(100, progress.getProgress());
        assertTrue(dialog.downloader.apkFile.length() > 0);
        // Install permission is granted on the shadow package manager before installApk runs. The
        // next started intent must then carry the standard APK MIME type.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        dialog.downloader.installApk();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
