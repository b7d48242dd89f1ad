/*
 * Handles the cancel button of a ConfirmDialog: it notifies the dialog's listener if one is set,
 * then dismisses the dialog only when autoDismiss is true.
 */
package app.dialog2;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final ConfirmDialog dialog;

    public CancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog.ConfirmListener listener = dialog.listener;
        if (listener != null) {
            listener.onCancel(dialog);
        }
        // autoDismiss is read after the callback, so a listener that clears it keeps the dialog
        // open.
        if (dialog.autoDismiss) {
            dialog.dismiss();
        }
    }

}
