/*
 * Opens the activity's shared photo picker if storage permission is already granted. Otherwise it
 * shows a permission dialog keyed APPLY_STORAGE_FOR_EDIT_COMPANY_LOGO with logo-specific texts and
 * hands it an EditCompanyReloadAction.
 */
package app.company.info.listeners;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

import app.industry.select.AppUtils;

public final class EditCompanyStoragePermissionRunnable implements Runnable {
	public final EditCompanyInfoActivity activity;

	public EditCompanyStoragePermissionRunnable(EditCompanyInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		final EditCompanyInfoActivity activity = this.activity;
		if (activity.hasStoragePermission()) {
			activity.photoPicker.openPicker();
		} else {
			AppUtils.showPermissionDialog(activity, "APPLY_STORAGE_FOR_EDIT_COMPANY_LOGO", R.string.storage_permission, R.string.storage_permission_edit_company_logo,
					R.string.storage_permission_disable, new EditCompanyReloadAction(activity));
		}
	}
}
