/*
 * Closes the edit-profile guide activity when tapped. Unlike CertificationClick, it does not open
 * certification first.
 */
package app.guide;

import android.view.View;

import com.fennovia.android.ui.guide.EditUserInfoGuideActivity;

public final class FinishGuideClick implements View.OnClickListener {
    public final EditUserInfoGuideActivity activity;

    public FinishGuideClick(EditUserInfoGuideActivity editUserInfoGuideActivity) {
        this.activity = editUserInfoGuideActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
