package unnamed;

import android.view.View;

/**
 * Both types run the same Function0 callback through invoke(). Any type other than 0 or 1 throws a
 * NullPointerException.
 */
public final class CallbackClickListener implements View.OnClickListener {
    public final int type;
    public final Object callback;

    public CallbackClickListener(int i, Object obj) {
        this.type = i;
        this.callback = obj;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                ((kotlin.jvm.functions.Function0) this.callback).invoke();
                return;
            case 1:
                ((kotlin.jvm.functions.Function0) this.callback).invoke();
                return;
            default:
                throw null;
        }
    }
}
