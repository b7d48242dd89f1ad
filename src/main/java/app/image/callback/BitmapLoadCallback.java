/*
 * Shows a delivered bitmap in the activity's imageView and writes its pixel size to sizeText, so a
 * 300 by 200 bitmap reads "w = 300 , h = 200". A null bitmap is only logged under
 * TestGlideActivity.TAG and leaves both views unchanged.
 */
package app.image.callback;

import android.graphics.Bitmap;

import app.ui.helper.UiHelper;

import dream.base.glide.TestGlideActivity;

import app.chat.text.CommonUtils;

public final class BitmapLoadCallback implements BitmapCallback {

    public final TestGlideActivity activity;

    public BitmapLoadCallback(TestGlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap != null) {
            activity.imageView.setImageBitmap(bitmap);
            activity.sizeText.setText(new StringBuilder("w = ").append(bitmap.getWidth()).append(" , h = ")
                    .append(bitmap.getHeight()).toString());
        } else {
            CommonUtils.logDebug(TestGlideActivity.TAG, "bitmap == null");
        }
    }
}
