/*
 * Handles the ok button of a NoticeDialog: it calls the listener's onConfirm with the dialog if a
 * listener is set, then dismisses only when autoDismiss is true.
 */
package app.dialog2;

import android.view.View;

public final class NoticeOkClickListener implements View.OnClickListener {

    public final NoticeDialog dialog;

    public NoticeOkClickListener(NoticeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NoticeDialog.NoticeListener listener = dialog.listener;
        if (listener != null) {
            listener.onConfirm(dialog);
        }
        if (dialog.autoDismiss) {
            dialog.dismiss();
        }
    }

}
