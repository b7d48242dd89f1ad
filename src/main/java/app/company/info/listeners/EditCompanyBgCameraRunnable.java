/*
 * Camera action keyed for the edit company background. If camera permission is held, it opens the
 * camera through the activity's photoPicker. If not, it shows the permission dialog with the
 * edit-background texts and passes EditCompanyStorageFallbackAction, which calls
 * requestCameraPermission on EditCompanyInfoActivity.
 */
package app.company.info.listeners;

import app.industry.select.AppUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

public final class EditCompanyBgCameraRunnable implements Runnable {
    public final EditCompanyInfoActivity activity;

    @Override
    public final void run() {
        EditCompanyInfoActivity editCompanyInfoActivity = activity;
        if (editCompanyInfoActivity.hasCameraPermission()) {
            editCompanyInfoActivity.photoPicker.openCamera();
        } else {
            AppUtils.showPermissionDialog(editCompanyInfoActivity,
                    "APPLY_CAMERA_FOR_EDIT_COMPANY_BG",
                    R.string.camera_permission,
                    R.string.camera_permission_edit_company_bg,
                    R.string.camera_permission_disable,
                    new EditCompanyStorageFallbackAction(editCompanyInfoActivity));
        }
    }

    public EditCompanyBgCameraRunnable(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
