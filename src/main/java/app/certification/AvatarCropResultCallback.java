/*
 * Receives MyInfoActivity's picker result and sends the cropped file to upload, either directly or
 * after a rotate dialog, keeping the crop flag it was built with.
 */
package app.certification;

import android.net.Uri;

import com.fennovia.android.ui.personal.MyInfoActivity;

import java.io.File;

import app.chat.text.CommonUtils;
import app.chat.text.ImagePickerHost;

public final class AvatarCropResultCallback implements ImagePickerHost.Callback {
    public final MyInfoActivity activity;
    public final boolean cropEnabled;

    public AvatarCropResultCallback(MyInfoActivity activity, boolean cropEnabled) {
        this.activity = activity;
        this.cropEnabled = cropEnabled;
    }

    @Override
    public final void onPicked(boolean deleteOriginal, File original, Uri originalUri, File cropped, Uri croppedUri) {
        // When deleteOriginal is true, the cropped file first goes through the 180-degree rotate
        // dialog, and AvatarCropCallback uploads its result. Otherwise it is uploaded unchanged.
        // The original file and both Uris are never read.
        if (deleteOriginal) {
            CommonUtils.showRotateBitmapDialog(activity, cropped, 180.0f, new AvatarCropCallback(activity, cropEnabled));
        } else {
            activity.uploadImage(cropEnabled, cropped);
        }
    }

}
