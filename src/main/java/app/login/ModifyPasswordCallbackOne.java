package app.login;

import com.fennovia.android.ui.login.ModifyPasswordActivity;

/**
 * Refreshes the save button state on each call; the passed value is ignored.
 */
public final class ModifyPasswordCallbackOne implements z.g.a.l {

    public final ModifyPasswordActivity activity;

    public ModifyPasswordCallbackOne(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object c(Object value) {
        activity.updateSaveButton(); return z.e.a;
    }
}
