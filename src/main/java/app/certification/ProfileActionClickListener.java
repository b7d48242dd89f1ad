/*
 * Shows MyInfoActivity's cancel-certification dialog on every tap of the attached view, with no
 * state checked first.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class ProfileActionClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    public ProfileActionClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.showCancelCertifyDialog();
    }
}
