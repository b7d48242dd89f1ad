/*
 * Checks for camera permission. If it is held, the claim activity's photoPicker opens the camera.
 * If not, the app's permission dialog opens under a camera-specific key with the claim texts, and
 * ClaimCompanyStorageFallbackAction is passed to it; that action calls requestCameraPermission.
 * ClaimCompanyPickClickListener supplies this class as the first action of showPickDialog.
 */
package app.company.info.listeners;

import app.industry.select.AppUtils;

import com.fennovia.android.R;
import com.fennovia.android.ui.company_info.ClaimCompanyActivity;

public final class ClaimCompanyCameraRunnable implements Runnable {
    public final ClaimCompanyActivity activity;

    @Override
    public final void run() {
        ClaimCompanyActivity claimCompanyActivity = activity;
        if (claimCompanyActivity.hasCameraPermission()) {
            claimCompanyActivity.photoPicker.openCamera();
        } else {
            AppUtils.showPermissionDialog(claimCompanyActivity,
                    "APPLY_CAMERA_FOR_CLAIM_COMPANY",
                    R.string.camera_permission,
                    R.string.camera_permission_claim_company,
                    R.string.camera_permission_disable,
                    new ClaimCompanyStorageFallbackAction(claimCompanyActivity));
        }
    }

    public ClaimCompanyCameraRunnable(ClaimCompanyActivity activity) {
        this.activity = activity;
    }
}
