package app.certification;

import com.fennovia.android.R;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.industry.select.AppUtils;

public final class CameraPermissionRunnable2 implements Runnable {
    public final MyInfoActivity activity;

    public CameraPermissionRunnable2(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Same camera check as AvatarEditRunnable, but a missing permission shows a dialog keyed
        // APPLY_CAMERA_FOR_EDIT_AVATAR with avatar texts and CameraPermissionRequestAction.
        if (activity.hasCameraPermission()) {
            activity.mImagePicker.openCamera();
        } else {
            AppUtils.showPermissionDialog(activity, "APPLY_CAMERA_FOR_EDIT_AVATAR",
                    R.string.camera_permission, R.string.camera_permission_edit_avatar, R.string.camera_permission_disable, new CameraPermissionRequestAction(activity));
        }
    }

}
