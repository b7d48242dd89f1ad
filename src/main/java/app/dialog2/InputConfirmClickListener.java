/*
 * Handles the sure button of an InputDialog: it passes the EditText's current text as a String to
 * the listener's onConfirm, then dismisses the dialog only when autoDismiss is true.
 */
package app.dialog2;

import android.view.View;

public final class InputConfirmClickListener implements View.OnClickListener {

    public final InputDialog dialog;

    public InputConfirmClickListener(InputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        InputDialog.InputListener listener = dialog.listener;
        if (listener != null) {
            listener.onConfirm(dialog.inputView.getText().toString());
        }
        if (dialog.autoDismiss) {
            dialog.dismiss();
        }
    }

}
