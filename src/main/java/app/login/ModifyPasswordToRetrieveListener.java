/*
 * Leaves the change-password screen for RetrievePasswordActivity. finish() comes before
 * startActivity, and the activity can still serve as the Intent's context because finishing takes
 * effect later.
 */
package app.login;

import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.login.ModifyPasswordActivity;
import com.fennovia.android.ui.login.RetrievePasswordActivity;

public final class ModifyPasswordToRetrieveListener implements View.OnClickListener {

    public final ModifyPasswordActivity activity;

    public ModifyPasswordToRetrieveListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
        activity.startActivity(new Intent(activity, RetrievePasswordActivity.class));
    }
}
