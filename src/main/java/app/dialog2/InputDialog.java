/*
 * A text-entry dialog whose sure and cancel buttons go through InputConfirmClickListener and
 * InputCancelClickListener. Those listeners read listener, inputView and autoDismiss from this
 * instance when clicked.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovia.android.R;

public class InputDialog extends Dialog {

    public interface InputListener {
        void onConfirm(String value);
        void onCancel();
    }

    public InputDialog(Context context) {
        super(context, R.style.DreamDialogStyle);
        setContentView(R.layout.dialog_input_info);
        titleView = findViewById(R.id.dlg_title);
        inputView = findViewById(R.id.input_info);
        findViewById(R.id.sure).setOnClickListener(new InputConfirmClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new InputCancelClickListener(this));
        // The back key and outside taps don't close it, so it closes only through its buttons or
        // an explicit dismiss.
        setCancelable(false);
    }

    public TextView titleView;
    public EditText inputView;
    public InputListener listener;
    public boolean autoDismiss = true;

}
