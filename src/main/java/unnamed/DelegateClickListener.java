package unnamed;

import android.view.View;

/**
 * All four types run the same z.g.a.a callback through a(). Type must lie in 0 to 3; anything else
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
                ((z.g.a.a) this.callback).a();
                return;
            case 1:
                ((z.g.a.a) this.callback).a();
                return;
            case 2:
                ((z.g.a.a) this.callback).a();
                return;
            case 3:
                ((z.g.a.a) this.callback).a();
                return;
            default:
                throw null;
        }
    }
}
