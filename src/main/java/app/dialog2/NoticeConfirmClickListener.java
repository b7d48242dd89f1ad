/*
 * Handles the ok button of a NoticeDialogWithTitle: it calls the listener's onConfirm with the
 * dialog if a listener is set, then dismisses only when autoDismiss is true.
 */
package app.dialog2;

import android.view.View;

public final class NoticeConfirmClickListener implements View.OnClickListener {

    public final NoticeDialogWithTitle dialog;

    public NoticeConfirmClickListener(NoticeDialogWithTitle dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        NoticeDialogWithTitle.NoticeTitleListener listener = dialog.listener;
        if (listener != null) {
            listener.onConfirm(dialog);
        }
        if (dialog.autoDismiss) {
            dialog.dismiss();
        }
    }

}
