/*
 * Close-button handler that dismisses UpdateDialog. That button is hidden when the update flag is
 * "1".
 */
package app.update.dialog;

import android.view.View;

public final class UpdateDismissClick implements View.OnClickListener {
    public final UpdateDialog dialog;

    public UpdateDismissClick(UpdateDialog updateDialog) {
        this.dialog = updateDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
