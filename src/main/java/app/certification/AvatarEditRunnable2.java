/*
 * Begins avatar editing on the personal info screen: with storage permission already held it opens
 * the image picker at once, and otherwise it first shows a dialog explaining why the permission is
 * needed.
 */
package app.certification;

import com.fennovia.android.R;
import com.fennovia.android.ui.personal.MyInfoActivity;

import app.industry.select.AppUtils;

public final class AvatarEditRunnable2 implements Runnable {
    public final MyInfoActivity activity;

    public AvatarEditRunnable2(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.hasStoragePermission()) {
            activity.mImagePicker.pick();
        } else {
            // Only the permission request is wired to this dialog, so the picker is not opened
            // from here once permission is granted.
            AppUtils.showPermissionDialog(
                    activity,
                    "APPLY_STORAGE_FOR_EDIT_AVATAR",
                    R.string.storage_permission,
                    R.string.storage_permission_edit_avatar,
                    R.string.storage_permission_disable,
                    new AvatarPermissionCallback(activity)
            );
        }
    }
}
