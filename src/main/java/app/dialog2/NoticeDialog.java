/*
 * A single-button notice dialog. Its ok view is wired to NoticeOkClickListener, which reads
 * listener and autoDismiss from this instance on click. Callers fill confirmInfoView and can
 * resize the main panel with setWidth.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;

import app.chat.text.DimenUtils;

public class NoticeDialog extends Dialog {

    public interface NoticeListener {
        void onConfirm(NoticeDialog dialog);
    }

    public NoticeDialog(Context context) {
        super(context, R.style.DreamDialogStyle);
        setContentView(R.layout.dialog_notice);
        confirmInfoView = findViewById(R.id.confirm_info);
        okView = findViewById(R.id.ok);
        okView.setOnClickListener(new NoticeOkClickListener(this));
    }

    public TextView confirmInfoView;
    public TextView okView;
    public NoticeListener listener;
    public boolean autoDismiss = true;

    /**
     * Takes a width in dp and converts it to pixels with DimenUtils.dpToPx. It does nothing when
     * the panel has no layout params.
     */
    public void setWidth(int width) {
        ViewGroup.LayoutParams layoutParams = findViewById(R.id.dlg_main).getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = DimenUtils.dpToPx(width);
        }
    }

}
