/*
 * Calls MyInfoActivity.pickImage with true on each tap of the attached view, handing the whole
 * image choice over to the activity.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

public final class ProfileEditClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    public ProfileEditClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.pickImage(true);
    }
}
