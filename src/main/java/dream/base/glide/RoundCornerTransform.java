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

import java.security.MessageDigest;

public class RoundCornerTransform extends BitmapTransformation {

    /**
     * paint and rectF are reused by every transform call on this instance.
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
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Painting with a shader of the source means the rounded rectangle is filled with the
        // image itself.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        this.rectF.set(0.0f, 0.0f, (float) toTransform.getWidth(), (float) toTransform.getHeight());
        // The result keeps the source size, and ARGB_8888 leaves the cut-off corners transparent.
        Bitmap dest_bitmap = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest_bitmap);
        canvas.drawRoundRect(this.rectF, this.radius, this.radius, this.paint);
        return dest_bitmap;
    }

    @Override
    public boolean equals(Object o) {
        // Every instance equals every other, whatever its radius.
        return o instanceof RoundCornerTransform;
    }

    @Override
    public int hashCode() {
        return -1162553380;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The key holds only the fixed ID bytes.
        messageDigest.update(ID_BYTES);
    }

    private static final String ID = "dream.glide.transform.round_corner";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);
}
