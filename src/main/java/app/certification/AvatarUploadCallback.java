/*
 * Uploads a picked avatar for MyInfoActivity: it shows a spinner dialog, then sends the cropped
 * file as the multipart form part "file" through the activity's enqueueCall.
 */
package app.certification;

import android.net.Uri;

import com.fennovia.android.R;
import com.fennovia.android.ui.personal.MyInfoActivity;

import java.io.File;

import app.chat.text.CommonUtils;
import app.chat.text.ImagePickerHost;
import app.industry.select.AppUtils;

public final class AvatarUploadCallback implements ImagePickerHost.Callback {
    public final MyInfoActivity activity;

    public AvatarUploadCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPicked(boolean deleteOriginal, File original, Uri originalUri, File cropped, Uri croppedUri) {
        activity.mLoadingDialog.showSpinnerDialog(R.string.upload_image_now, true, false);

        // Only the cropped file is sent. The original file and its Uri are dropped, and
        // AvatarUploadCallback2 receives the cropped Uri along with the server response.
        activity.enqueueCall(AppUtils.uploadFile(CommonUtils.createFormPart("file", cropped)), new AvatarUploadCallback2(activity, croppedUri));
    }
}
