/*
 * Glide target with the default size that forwards the loaded bitmap to the BitmapCallback it
 * holds.
 */
package dream.base.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.image.callback.BitmapCallback;

public final class ImageUtils2$10 extends SimpleTarget<Bitmap> {
    public final BitmapCallback val$listener;

    public ImageUtils2$10(BitmapCallback listener) {
        this.val$listener = listener;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        // Reports a failed load as a null bitmap after the base class handles the failure.
        this.val$listener.onBitmapLoaded(null);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.val$listener.onBitmapLoaded(bitmap);
    }
}
