/*
 * On click, prepares the activity's shared photo picker for a company image: target size 1000 by
 * 1000, a logo upload callback, then camera and storage actions. Since the picker is shared, this
 * replaces any upload callback set by an earlier pick.
 */
package app.company.info.listeners;

import android.view.View;

import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

public final class EditCompanyLogoPickListener implements View.OnClickListener {
	public final EditCompanyInfoActivity activity;

	public EditCompanyLogoPickListener(EditCompanyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final EditCompanyInfoActivity activity = this.activity;
		activity.photoPicker.setTargetSize(1000, 1000);
		activity.photoPicker.uploadCallback = new EditCompanyLogoUploadCallback(activity);
		activity.photoPicker.setActions(new EditCompanyBgCameraRunnable(activity), new EditCompanyStorageBgRunnable(activity));
	}
}
