/*
 * A two-button confirmation dialog. The constructor inflates the layout, keeps the message view,
 * and wires the sure and cancel buttons to SureClickListener and CancelClickListener. Both
 * listeners read this instance's listener and autoDismiss at click time, so callers can set them
 * after construction.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fennovia.android.R;

public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onSure(ConfirmDialog dialog);
        void onCancel(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.DreamDialogStyle);
        setContentView(R.layout.dialog_confirm_info);
        infoView = findViewById(R.id.confirm_info);
        findViewById(R.id.sure).setOnClickListener(new SureClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this));
    }

    public TextView infoView;
    public ConfirmListener listener;
    /**
     * When false, neither button closes the dialog and the caller must dismiss it.
     */
    public boolean autoDismiss = true;

    public void setCancelText(String text) {
        ((TextView) findViewById(R.id.cancel)).setText(text);
    }

    public void setSureText(String text) {
        ((TextView) findViewById(R.id.sure)).setText(text);
    }

}
