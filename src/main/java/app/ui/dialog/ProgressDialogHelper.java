/*
 * Manages one horizontal progress dialog and one spinner dialog per helper, each shown from a
 * string resource or from text. Each show call first dismisses the dialog of the same kind, so
 * repeated calls replace dialogs rather than stack them. The horizontal dialog is rebuilt on every
 * show, while the spinner instance is created once and reused with new settings.
 */
package app.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogHelper {
    public ProgressDialog spinnerDialog;
    public ProgressDialog horizontalDialog;
    public Context context;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissHorizontalDialog() {
        if (horizontalDialog != null && horizontalDialog.isShowing()) {
            horizontalDialog.dismiss();
        }
    }

    public void dismissSpinnerDialog() {
        if (spinnerDialog != null && spinnerDialog.isShowing()) {
            spinnerDialog.dismiss();
        }
    }

    public void showHorizontalDialog(int resId, int max, boolean canCancel,
                                     boolean canceledOnTouchOutside) {
        // The resource is resolved before the old dialog is dismissed, so an unknown resId throws
        // while the current dialog is still showing.
        String message = context.getString(resId);
        dismissHorizontalDialog();
        // A fresh dialog each time starts its progress from zero; max sets the bar's upper bound.
        horizontalDialog = new ProgressDialog(context);
        horizontalDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        horizontalDialog.setMax(max);
        horizontalDialog.setMessage(message);
        horizontalDialog.setCancelable(canCancel);
        horizontalDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        horizontalDialog.show();
    }

    /** Same as the resource form, for a message given as text. */
    public void showSpinnerDialog(CharSequence message, boolean cancelable,
                                  boolean canceledOnTouchOutside) {
        dismissSpinnerDialog();
        if (spinnerDialog == null) {
            spinnerDialog = new ProgressDialog(context);
        }
        spinnerDialog.setMessage(message);
        spinnerDialog.setCancelable(cancelable);
        spinnerDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        spinnerDialog.show();
    }

    public void showSpinnerDialog(int resId, boolean cancelable,
                                  boolean canceledOnTouchOutside) {
        String message = context.getString(resId);
        dismissSpinnerDialog();
        if (spinnerDialog == null) {
            spinnerDialog = new ProgressDialog(context);
        }
        spinnerDialog.setMessage(message);
        spinnerDialog.setCancelable(cancelable);
        spinnerDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        spinnerDialog.show();
    }
}
