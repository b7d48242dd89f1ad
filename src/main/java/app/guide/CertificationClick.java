/*
 * Tap handler on the edit-profile guide. It opens the user certification screen and then finishes
 * the guide activity, so going back from certification does not return to the guide.
 */
package app.guide;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennovia.android.ui.guide.EditUserInfoGuideActivity;
import com.fennovia.android.ui.personal.UserCertificationActivity;

public final class CertificationClick implements View.OnClickListener {
    public final EditUserInfoGuideActivity activity;

    public CertificationClick(EditUserInfoGuideActivity editUserInfoGuideActivity) {
        this.activity = editUserInfoGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        Activity editUserInfoGuideActivity = this.activity;
        editUserInfoGuideActivity.startActivity(new Intent(editUserInfoGuideActivity, UserCertificationActivity.class));
        editUserInfoGuideActivity.finish();
    }
}
