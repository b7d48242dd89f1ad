/*
 * Closes RetrievePasswordActivity with finish() directly, rather than through onBackPressed as the
 * login and register back listeners do.
 */
package app.login;

import android.view.View;

import com.fennovia.android.ui.login.RetrievePasswordActivity;

public final class RetrievePasswordBackListener implements View.OnClickListener {

    public final RetrievePasswordActivity activity;

    public RetrievePasswordBackListener(RetrievePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
