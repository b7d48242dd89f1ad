/*
 * Sets up MyInfoActivity's shared image picker for a single cropped avatar, then installs the
 * upload callback and the two permission runnables.
 */
package app.certification;

import android.view.View;

import com.fennovia.android.ui.personal.MyInfoActivity;

import app.chat.text.ImagePickerHost;

public final class AvatarPickClickListener implements View.OnClickListener {
    public final MyInfoActivity activity;

    public AvatarPickClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ImagePickerHost imagePickerHost = activity.mImagePicker;
        // Crop on, one image, pick mode 1, and a 600 by 600 crop. These are fields on the shared
        // picker, so they stay set for every later use until something overwrites them.
        imagePickerHost.allowCrop = true;
        imagePickerHost.maxCount = 1;
        imagePickerHost.pickMode = 1;

        activity.mImagePicker.setCropSize(600, 600);
        activity.mImagePicker.uploadCallback = new AvatarUploadCallback(activity);
        // Nothing is opened here; the runnables and uploadCallback only act when the picker later
        // invokes them.
        activity.mImagePicker.setPermissionRunnables(new CameraPermissionRunnable2(activity), new AvatarEditRunnable2(activity));
    }
}
