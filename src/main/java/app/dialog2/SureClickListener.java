/*
 * Handles the sure button of a ConfirmDialog: it calls the listener's onSure with the dialog if
 * one is set, then dismisses only when autoDismiss is true.
 */
package app.dialog2;

import android.view.View;

public final class SureClickListener implements View.OnClickListener {

    public final ConfirmDialog dialog;

    public SureClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog.ConfirmListener listener = dialog.listener;
        if (listener != null) {
            listener.onSure(dialog);
        }
        if (dialog.autoDismiss) {
            dialog.dismiss();
        }
    }

}
