/*
 * Glide transformation that crops a non-square bitmap to a square whose side is its shorter
 * dimension. Wide images are cropped horizontally around the center. Tall images are cropped from
 * the top or around the center, chosen by isTop. A square input, or a crop that runs out of
 * memory, returns the input bitmap unchanged. The isTop flag also decides equality and goes into
 * the disk cache key.
 */
package dream.base.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class SquareTransform extends BitmapTransformation {

    /**
     * Applies only to tall images: true keeps the top square and false keeps the middle one.
     */
    private boolean isTop;

    public SquareTransform(boolean b){
        this.isTop = b;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        if(width != height){
            try{
                if(width > height){
                    // 横屏
                    return Bitmap.createBitmap(toTransform, (width - height) / 2, 0, height, height);
                }else {
                    // 竖屏
                    if(isTop){
                        return Bitmap.createBitmap(toTransform, 0, 0, width, width);
                    }else {
                        // Example: 200x300 starts at y = (300 - 200) / 2 = 50 and takes 200x200.
                        return Bitmap.createBitmap(toTransform, 0, (height - width) / 2, width, width);
                    }
                }
            }catch (OutOfMemoryError e){
                // When memory runs out, the error is printed and the code falls through to return
                // the uncropped input.
                e.printStackTrace();
            }
        }
        return toTransform;
    }

    @Override
    public boolean equals(Object o) {
        // Instances are equal when their isTop flags match.
        return o instanceof SquareTransform && ((SquareTransform) o).isTop == isTop;
    }

    @Override
    public int hashCode() {
        return 1795469139 + (isTop ? 1 : 0);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key holds the fixed ID bytes and the isTop flag.
        messageDigest.update(ID_BYTES);
        // Adds a single byte, 1 or 0, so the two crop modes produce different cache keys.
        messageDigest.update((byte) (isTop ? 1 : 0));
    }

    private static final String ID = "dream.glide.transform.square";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
}
