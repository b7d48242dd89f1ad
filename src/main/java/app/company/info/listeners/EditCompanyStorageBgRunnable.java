/*
 * Album action keyed for the edit company background. If storage permission is held, it opens
 * photoPicker's album. If not, it shows the storage permission dialog with the edit-background
 * texts and EditCompanyLogoFallbackAction, which calls requestStoragePermission.
 */
package app.company.info.listeners;

import app.industry.select.AppUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.EditCompanyInfoActivity;

public final class EditCompanyStorageBgRunnable implements Runnable {
    public final EditCompanyInfoActivity activity;

    @Override
    public final void run() {
        EditCompanyInfoActivity editCompanyInfoActivity = activity;
        if (editCompanyInfoActivity.hasStoragePermission()) {
            editCompanyInfoActivity.photoPicker.openAlbum();
        } else {
            AppUtils.showPermissionDialog(editCompanyInfoActivity,
                    "APPLY_STORAGE_FOR_EDIT_COMPANY_BG",
                    R.string.storage_permission,
                    R.string.storage_permission_edit_company_bg,
                    R.string.storage_permission_disable,
                    new EditCompanyLogoFallbackAction(editCompanyInfoActivity));
        }
    }

    public EditCompanyStorageBgRunnable(EditCompanyInfoActivity activity) {
        this.activity = activity;
    }
}
