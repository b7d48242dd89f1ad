/*
 * Confirm handler for CertificationDialog that starts the user certification activity from the
 * given context.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.personal.UserCertificationActivity;

public final class CertifyDismissClick implements View.OnClickListener {
    public final CertificationDialog dialog;
    public final Context context;

    public CertifyDismissClick(CertificationDialog certificationDialog, Context context) {
        this.dialog = certificationDialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        Context context = this.context;
        // The activity is started from the context passed to the dialog, and the dialog is
        // dismissed only after the start call.
        context.startActivity(new Intent(context, UserCertificationActivity.class));
        dialog.dismiss();
    }
}
