package app.dialog2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Hands the text of the input dialog to the given function when it is confirmed; cancel does
 * nothing.
 */
public final class TextListener implements InputDialog.InputListener {

    public final Function1<? super String, Unit> onConfirm;

    public TextListener(Function1<? super String, Unit> onConfirm) {
        this.onConfirm = onConfirm;
    }

    @Override
    public void onConfirm(String value) {
        if (onConfirm != null) {
            onConfirm.invoke(value);
        }
    }

    @Override
    public void onCancel() {
    }
}
