/*
 * Downloads the app's APK and installs it, asking first for the install-unknown-apps permission on
 * Android 8.0 (API 26) and newer. startDownload reuses a stored file or starts a FileDownloader
 * whose three callbacks share one progress dialog; the success callback writes apkFile and calls
 * installApk. When the permission is missing, installApk sets installPending and shows a dialog
 * that opens the settings screen. resumeInstall then retries once, and only if that flag is set.
 * apkFile and installPending are shared mutable state, written by the callbacks and read by these
 * methods.
 */
package app.ui.actions;

import android.content.Context;
import android.os.Build;

import app.chat.text.BrowserOpener;
import app.download.FileDownloader;
import c.m.d.y7.PushHelper;
import app.ui.dialog.ProgressDialogHelper;

import com.fennovia.android.R;

import dream.base.ui.DreamApp;

import java.io.File;

public class ApkUpdater {
    /**
     * Used for the package manager, for starting the installer and by
     * OpenInstallSourceSettingsCallback to start the settings screen.
     */
    public final Context context;

    /**
     * Null until a download succeeds, and stays set afterwards, so each later startDownload
     * installs the same file without downloading again.
     */
    public File apkFile;

    // Set while the user is sent to grant the install permission
    public boolean installPending = false;

    public ApkUpdater(Context context) {
        this.context = context;
    }

    /**
     * Retries the install after the permission request. It does nothing unless a file exists and
     * installApk set installPending. The flag is cleared before the permission check, so if
     * permission is still denied the install is dropped and a second call also does nothing.
     */
    public void resumeInstall() {
        if (apkFile != null && installPending) {
            installPending = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (context.getPackageManager().canRequestPackageInstalls()) {
                    BrowserOpener.installApk(context, apkFile);
                }
            } else
                BrowserOpener.installApk(context, apkFile);
        }
    }

    public void startDownload() {
        if (apkFile != null) {
            installApk();
        } else {
            // A new dialog helper is made for each download; the progress, success and failure
            // callbacks all get this same instance so each of them can update or dismiss it.
            ProgressDialogHelper progressTask = new ProgressDialogHelper(context);
            // The maximum of 100 matches DownloadProgressCallback, which passes the downloader's
            // values straight to setProgress.
            progressTask.showHorizontalDialog(R.string.download_file, 100, true, false);

            // Pick the download host by country
            String url = "cn".equalsIgnoreCase(DreamApp.country) ?
                    "https://company.example/download/app-release.apk" :
                    "https://osite.company.example/apk/app-release.apk";
            FileDownloader downloader = new FileDownloader(url);
            downloader.setProgressListener(new DownloadProgressCallback(progressTask));
            downloader.setCompleteListener(new ApkDownloadSuccessCallback(this, progressTask));
            downloader.setFailureListener(new ApkDownloadFailedCallback(progressTask));
            downloader.download();
        }
    }

    /**
     * Needs apkFile to be non-null; both callers in this code check that first.
     */
    public final void installApk() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (context.getPackageManager().canRequestPackageInstalls()) {
                BrowserOpener.installApk(context, apkFile);
            } else {
                // Set before the dialog is shown so resumeInstall can tell that a permission
                // request is pending.
                installPending = true;

                // The confirm action runs OpenInstallSourceSettingsCallback, which opens the
                // unknown-sources settings screen; the two null arguments are passed unchanged to
                // PushHelper.
                PushHelper.showConfirmDialog(context,
                        DreamApp.getLocalizedString(R.string.install_apk_permission),
                        DreamApp.getLocalizedString(R.string.go_set),
                        null,
                        new OpenInstallSourceSettingsCallback(this));
            }
        } else
            BrowserOpener.installApk(context, apkFile);
    }
}
