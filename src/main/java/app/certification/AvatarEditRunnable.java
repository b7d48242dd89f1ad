/*
 * Opens the camera on MyInfoActivity's image picker when camera permission is already held.
 * Otherwise it asks through AppUtils.requestCameraForCertification, whose ProfileLoginCallback
 * then calls requestCameraPermission.
 */
package app.certification;

import com.fennovia.android.ui.personal.MyInfoActivity;

import app.industry.select.AppUtils;

public final class AvatarEditRunnable implements Runnable {
    public final MyInfoActivity activity;

    public AvatarEditRunnable(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.hasCameraPermission()) {
            activity.mImagePicker.openCamera();
        } else {
            AppUtils.requestCameraForCertification(activity, new ProfileLoginCallback(activity));
        }
    }
}
