// Stand-in for the Sketch image library (me.panpf.sketch.util.SketchUtils): small bitmap and stream helpers.
package me.panpf.sketch.util;

import android.graphics.Bitmap;

import java.io.Closeable;
import java.io.IOException;

public final class SketchUtils {
    private SketchUtils() {
    }

    /** A side's length after decoding with inSampleSize (rounded up, as whole-image decoding does). */
    public static int calculateSamplingSize(int size, int inSampleSize) {
        if (inSampleSize <= 1) {
            return size;
        }
        return (int) Math.ceil(size / (double) inSampleSize);
    }

    /** A side's length after region decoding with inSampleSize (rounded down). */
    public static int calculateSamplingSizeForRegion(int size, int inSampleSize) {
        if (inSampleSize <= 1) {
            return size;
        }
        return (int) Math.floor(size / (double) inSampleSize);
    }

    public static int bytesPerPixel(Bitmap.Config config) {
        if (config == null) {
            return 4;
        }
        switch (config) {
            case ALPHA_8:
                return 1;
            case RGB_565:
            case ARGB_4444:
                return 2;
            case RGBA_F16:
                return 8;
            default:
                return 4;
        }
    }

    /** Bytes a width x height bitmap of config takes. */
    public static int computeByteCount(int width, int height, Bitmap.Config config) {
        return width * height * bytesPerPixel(config);
    }

    /** Bytes the bitmap's pixels take; 0 for null or recycled. */
    public static int getByteCount(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        return bitmap.getAllocationByteCount();
    }

    /** Closes quietly; null is ignored. */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    /** The object's identity hash in hex, or "null". */
    public static String toHexString(Object object) {
        return object == null ? "null" : Integer.toHexString(object.hashCode());
    }
}
