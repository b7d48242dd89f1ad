/*
 * Handles a failed APK download by closing the horizontal progress dialog and showing the
 * download-failure toast; both arguments passed by the downloader are ignored.
 */
package app.ui.actions;

import app.chat.text.CommonUtils;
import app.ui.dialog.ProgressDialogHelper;
import com.fennovia.android.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Passed to FileDownloader.setFailureListener by ApkUpdater.startDownload, sharing the same
 * ProgressDialogHelper as the progress and success callbacks.
 */
public final class ApkDownloadFailedCallback implements Function2{
    public final ProgressDialogHelper progressTask;

    public ApkDownloadFailedCallback(ProgressDialogHelper progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        progressTask.dismissHorizontalDialog();
        CommonUtils.showToast(R.string.download_fail);
        // Kotlin function types must return a value, so Unit.INSTANCE stands for "no result".
        return Unit.INSTANCE;
    }
}
