/*
 * Glide transformation that redraws a bitmap as a rounded rectangle with a fixed corner radius.
 * Each call paints the input through a BitmapShader onto a new ARGB_8888 bitmap of the same size.
 * Instances with the same radius compare equal, and the radius is also written into the disk cache
 * key, so cached results for different radii are kept apart.
 */
package dream.base.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundCornerTransform extends BitmapTransformation {

    /**
     * The Paint and RectF are shared across calls and changed on each call, which is why transform
     * is synchronized.
     */
    private Paint paint;
    private RectF rectF;
    private float radius;

    public RoundCornerTransform(float radius){
        this.radius = radius;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.rectF = new RectF();
    }

    @Override
    public synchronized Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // CLAMP on both axes stretches the edge pixels, though the rectangle never goes past the
        // bitmap's bounds.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        this.rectF.set(0.0f, 0.0f, (float) toTransform.getWidth(), (float) toTransform.getHeight());
        // The output keeps the input's dimensions; pool, outWidth and outHeight are not used, and
        // pixels outside the rounded corners stay transparent.
        Bitmap dest_bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest_bitmap);
        canvas.drawRoundRect(this.rectF, this.radius, this.radius, this.paint);
        return dest_bitmap;
    }

    @Override
    public boolean equals(Object o) {
        // Instances are equal when their radius is the same.
        return o instanceof RoundCornerTransform && ((RoundCornerTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Mixes the radius's float bit pattern into a fixed constant.
        return -1162553380 + 31 * Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key holds the fixed ID bytes and the radius.
        messageDigest.update(ID_BYTES);
        // Adds the radius as four bytes, big-endian, which is the default ByteBuffer order.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }

    private static final String ID = "dream.glide.transform.round_corner";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
}
