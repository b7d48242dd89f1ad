/*
 * Album counterpart of ClaimCompanyCameraRunnable, passed as the second action to showPickDialog.
 * If storage permission is held, it opens the album through photoPicker. If not, it shows the
 * permission dialog under a storage-specific key with ClaimCompanyRefreshAction, which calls
 * requestStoragePermission.
 */
package app.company.info.listeners;

import app.industry.select.AppUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyStorageRunnable implements Runnable {
    public final ClaimCompanyActivity activity;

    @Override
    public final void run() {
        ClaimCompanyActivity claimCompanyActivity = activity;
        if (claimCompanyActivity.hasStoragePermission()) {
            claimCompanyActivity.photoPicker.openAlbum();
        } else {
            AppUtils.showPermissionDialog(claimCompanyActivity,
                    "APPLY_STORAGE_FOR_CLAIM_COMPANY",
                    R.string.storage_permission,
                    R.string.storage_permission_claim_company,
                    R.string.storage_permission_disable,
                    new ClaimCompanyRefreshAction(claimCompanyActivity));
        }
    }

    public ClaimCompanyStorageRunnable(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
