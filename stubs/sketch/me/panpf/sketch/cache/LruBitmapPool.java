// Stand-in for the Sketch image library (me.panpf.sketch.cache.LruBitmapPool): a BitmapPool bounded by total bytes that
// drops the least recently pooled bitmaps first.
package me.panpf.sketch.cache;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Iterator;
import java.util.LinkedList;

public class LruBitmapPool implements BitmapPool {
    private final int maxSize;
    private final LinkedList<Bitmap> bitmaps = new LinkedList<>();
    private int size;
    private boolean closed;

    public LruBitmapPool(int maxSizeBytes) {
        this.maxSize = maxSizeBytes;
    }

    @Override
    public synchronized boolean put(Bitmap bitmap) {
        if (closed || bitmap == null || bitmap.isRecycled() || !bitmap.isMutable()) {
            return false;
        }
        int bytes = bitmap.getAllocationByteCount();
        if (bytes > maxSize) {
            return false;
        }
        bitmaps.addLast(bitmap);
        size += bytes;
        while (size > maxSize && !bitmaps.isEmpty()) {
            Bitmap old = bitmaps.removeFirst();
            size -= old.getAllocationByteCount();
            old.recycle();
        }
        return true;
    }

    /**
     * Returns only a bitmap with exactly this width, height and config, newest pooled first; the
     * library's pool can also hand out a somewhat larger pooled bitmap reconfigured to the
     * requested size.
     */
    @Override
    public synchronized Bitmap getDirty(int width, int height, Bitmap.Config config) {
        if (closed) {
            return null;
        }
        Iterator<Bitmap> it = bitmaps.descendingIterator();
        while (it.hasNext()) {
            Bitmap b = it.next();
            if (b.getWidth() == width && b.getHeight() == height && b.getConfig() == config) {
                it.remove();
                size -= b.getAllocationByteCount();
                return b;
            }
        }
        return null;
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        Bitmap b = getDirty(width, height, config);
        if (b != null) {
            b.eraseColor(Color.TRANSPARENT);
        }
        return b;
    }

    @Override
    public Bitmap getOrMake(int width, int height, Bitmap.Config config) {
        Bitmap b = get(width, height, config);
        return b != null ? b : Bitmap.createBitmap(width, height, config);
    }

    @Override
    public synchronized int getSize() {
        return size;
    }

    @Override
    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public synchronized void clear() {
        for (Bitmap b : bitmaps) {
            b.recycle();
        }
        bitmaps.clear();
        size = 0;
    }

    @Override
    public synchronized boolean isClosed() {
        return closed;
    }

    @Override
    public synchronized void close() {
        clear();
        closed = true;
    }
}
