/*
 * Prompt dialog that does not close when the user touches outside it. Its cancel button only
 * dismisses it; its confirm button opens certification and then dismisses.
 */
package app.guide;

import android.app.Dialog;
import android.content.Context;

import com.fennovia.android.R;

public class CertificationDialog extends Dialog {

    public CertificationDialog(Context context) {
        super(context, R.style.DreamDialogStyle_DisableCloseOnTouchOutside);
        setContentView(R.layout.dialog_prompt_edit_user);
        findViewById(R.id.cancel).setOnClickListener(new DismissClick(this));
        findViewById(R.id.sure).setOnClickListener(new CertifyDismissClick(this, context));
    }
}
