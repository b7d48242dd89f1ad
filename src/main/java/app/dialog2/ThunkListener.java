package app.dialog2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs the given function when the confirm dialog's sure button is pressed; cancel does nothing.
 */
public final class ThunkListener implements ConfirmDialog.ConfirmListener {

    public final Function0<Unit> next;

    public ThunkListener(Function0<Unit> next) {
        this.next = next;
    }

    @Override
    public void onSure(ConfirmDialog dialog) {
        if (next != null) {
            next.invoke();
        }
    }

    @Override
    public void onCancel(ConfirmDialog dialog) {
    }
}
