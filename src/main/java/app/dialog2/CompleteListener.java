package app.dialog2;

import kotlin.jvm.functions.Function0;

/**
 * Runs the given function, if any, when the notice dialog's button is pressed.
 */
public final class CompleteListener implements NoticeDialog.NoticeListener {

    public final Function0<?> onConfirm;

    public CompleteListener(Function0<?> onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void onConfirm(NoticeDialog dialog) {
        if (onConfirm != null) {
            onConfirm.invoke();
        }
    }
}
