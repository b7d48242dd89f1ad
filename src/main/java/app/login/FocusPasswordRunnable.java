/*
 * Moves input focus to the old-password field of ModifyPasswordActivity when run, and keeps no
 * state besides the activity it was built with.
 */
package app.login;

import com.fennovia.android.ui.login.ModifyPasswordActivity;

public final class FocusPasswordRunnable implements Runnable {

    public final ModifyPasswordActivity activity;

    public FocusPasswordRunnable(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.oldPassword.requestFocus();
    }
}
