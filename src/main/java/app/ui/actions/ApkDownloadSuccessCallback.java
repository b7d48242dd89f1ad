/*
 * Handles a finished APK download by closing the progress dialog, storing the file on the shared
 * ApkUpdater and starting the install when a file came back.
 */
package app.ui.actions;

import app.download.FileDownloader;
import app.ui.dialog.ProgressDialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ApkDownloadSuccessCallback implements Function1 {
    public final ApkUpdater updater;
    public final ProgressDialogHelper progressTask;

    public ApkDownloadSuccessCallback(ApkUpdater updater, ProgressDialogHelper progressTask) {
        this.updater = updater;
        this.progressTask = progressTask;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be a FileDownloader.DownloadResult; any other type throws ClassCastException
        // here.
        FileDownloader.DownloadResult result = (FileDownloader.DownloadResult) p1;
        progressTask.dismissHorizontalDialog();
        // Storing the file lets a later ApkUpdater.startDownload skip the download and go straight
        // to installApk.
        updater.apkFile = result.file;
        // installApk needs a non-null apkFile, so a result without a file only closes the dialog.
        if (updater.apkFile != null) {
            updater.installApk();
        }
        return Unit.INSTANCE;
    }
}
