/*
 * A single-button notice dialog with a title, a message and an ok view. The ok view goes through
 * NoticeConfirmClickListener, which calls listener.onConfirm and then dismisses when autoDismiss
 * is true.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.fennovia.android.R;

public class NoticeDialogWithTitle extends Dialog {

    public interface NoticeTitleListener {
        void onConfirm(NoticeDialogWithTitle dialog);
    }

    public NoticeDialogWithTitle(Context context) {
        super(context, R.style.DreamDialogStyle);
        setContentView(R.layout.dialog_notice2);
        // The title id comes from io.rong.imlib.R rather than the app's own R class.
        titleView = findViewById(io.rong.imlib.R.id.title);
        confirmInfoView = findViewById(R.id.confirm_info);
        okView = findViewById(R.id.ok);
        okView.setOnClickListener(new NoticeConfirmClickListener(this));
    }

    public TextView titleView;
    public TextView confirmInfoView;
    public TextView okView;
    public NoticeTitleListener listener;
    public boolean autoDismiss = true;

}
