/*
 * Callback through which a bitmap load hands back its result.
 */
package app.image.callback;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
