/*
 * Kotlin one-argument function that ignores its argument, calls updateSaveButton on the activity
 * and returns Kotlin's Unit value.
 */
package app.login;

import com.fennovia.android.ui.login.ModifyPasswordActivity;

public final class ModifyPasswordCallbackThree implements kotlin.jvm.functions.Function1 {

    public final ModifyPasswordActivity activity;

    public ModifyPasswordCallbackThree(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        activity.updateSaveButton(); return kotlin.Unit.INSTANCE;
    }
}
