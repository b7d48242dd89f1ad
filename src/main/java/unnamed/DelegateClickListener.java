package unnamed;

import android.view.View;

/**
 * All four types run the same Function0 callback through invoke(). Type must lie in 0 to 3; anything else
 * throws a NullPointerException.
 */
public final class DelegateClickListener implements View.OnClickListener {
    public final int type;
    public final Object callback;

    public DelegateClickListener(int i, Object obj) {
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
            case 2:
                ((kotlin.jvm.functions.Function0) this.callback).invoke();
                return;
            case 3:
                ((kotlin.jvm.functions.Function0) this.callback).invoke();
                return;
            default:
                throw null;
        }
    }
}
