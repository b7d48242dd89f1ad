/*
 * Handles the cancel button of an InputDialog: it calls the listener's onCancel if a listener is
 * set, then dismisses the dialog only when autoDismiss is true.
 */
package app.dialog2;

import android.view.View;

public final class InputCancelClickListener implements View.OnClickListener {

    public final InputDialog dialog;

    public InputCancelClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        InputDialog.InputListener listener = dialog.listener;
        if (listener != null) {
            listener.onCancel();
        }
        if (dialog.autoDismiss) {
            dialog.dismiss();
        }
    }

}
