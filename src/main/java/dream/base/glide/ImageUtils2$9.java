/*
 * Glide target for a requested size that passes the decoded bitmap, or null after a failure, to a
 * BitmapCallback.
 */
package dream.base.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.image.callback.BitmapCallback;

public final class ImageUtils2$9 extends SimpleTarget<Bitmap> {
    public final BitmapCallback val$listener;

    public ImageUtils2$9(int width, int height, BitmapCallback listener) {
        // SimpleTarget keeps this width and height as the size Glide loads.
        super(width, height);
        this.val$listener = listener;
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        super.onLoadFailed(drawable);
        this.val$listener.onBitmapLoaded(null);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        this.val$listener.onBitmapLoaded(bitmap);
    }
}
