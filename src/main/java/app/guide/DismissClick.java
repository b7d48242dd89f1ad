/*
 * Cancel handler for CertificationDialog that only dismisses the dialog and starts no screen.
 */
package app.guide;

import android.view.View;

public final class DismissClick implements View.OnClickListener {
    public final CertificationDialog dialog;

    public DismissClick(CertificationDialog certificationDialog) {
        this.dialog = certificationDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
