/*
 * Moves the horizontal download dialog to each progress value the downloader reports, and ignores
 * updates once the dialog is gone or hidden.
 */
package app.ui.actions;

import android.app.ProgressDialog;

import app.ui.dialog.ProgressDialogHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DownloadProgressCallback implements Function1 {
    public final ProgressDialogHelper progressTask;

    public DownloadProgressCallback(ProgressDialogHelper progressTask) {
        this.progressTask = progressTask;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1 must be a non-null Integer; null throws NullPointerException on unboxing and other
        // types throw ClassCastException.
        int progress = (Integer) p1;
        ProgressDialog dialog = progressTask.horizontalDialog;
        // Skips late updates that arrive after the success or failure callback has dismissed the
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            progressTask.horizontalDialog.setProgress(progress);
        }
        return Unit.INSTANCE;
    }
}
