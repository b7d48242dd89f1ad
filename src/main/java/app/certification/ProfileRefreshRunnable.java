/*
 * Opens the gallery on MyInfoActivity's image picker when storage permission is held. Otherwise it
 * asks through AppUtils.requestStorageForCertification, whose ProfileStorageCallback then calls
 * requestStoragePermission.
 */
package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

import app.industry.select.AppUtils;

public final class ProfileRefreshRunnable implements Runnable {
    public final MyInfoActivity activity;

    public ProfileRefreshRunnable(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.hasStoragePermission()) {
            activity.mImagePicker.openGallery();
        } else {
            AppUtils.requestStorageForCertification(activity, new ProfileStorageCallback(activity));
        }
    }
}
