// Stand-in for the Sketch image library (me.panpf.sketch.cache.BitmapPool): keeps unused bitmaps for reuse as decode targets.
package me.panpf.sketch.cache;

import android.graphics.Bitmap;

public interface BitmapPool {
    /** Offers a bitmap to the pool; true when kept (the caller must not use or recycle it any more). */
    boolean put(Bitmap bitmap);

    /** A pooled bitmap of exactly this size and config, with its pixels cleared, or null. */
    Bitmap get(int width, int height, Bitmap.Config config);

    /** Like get, but the pixels are left as they were. */
    Bitmap getDirty(int width, int height, Bitmap.Config config);

    /** A pooled bitmap of this size and config, else a new one. */
    Bitmap getOrMake(int width, int height, Bitmap.Config config);

    int getSize();

    int getMaxSize();

    void clear();

    boolean isClosed();

    void close();
}
