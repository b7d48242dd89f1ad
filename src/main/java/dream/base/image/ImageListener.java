package dream.base.image;

import android.graphics.Bitmap;

/**
 * Receives the bitmap an ImageRequest loaded, on the main thread; null when loading failed.
 */
public interface ImageListener {
    void onImageLoaded(Bitmap bitmap);
}
