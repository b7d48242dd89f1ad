// Stand-in for the Sketch image library's view (me.panpf.sketch.SketchImageView): an AppCompatImageView that shows an
// image URI (displayImage; see ImageLoader for the URIs it reads) and, when zoom is enabled, zooms and pans it through
// its ImageZoomer.
package me.panpf.sketch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import me.panpf.sketch.zoom.ImageZoomer;

public class SketchImageView extends AppCompatImageView {
    private ImageZoomer zoomer;
    private String imageUri;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SketchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Turns zooming on (creating the zoomer) or off (restoring the zoomer's scale type). */
    public void setZoomEnabled(boolean enabled) {
        if (enabled && zoomer == null) {
            zoomer = new ImageZoomer(this);
        } else if (!enabled && zoomer != null) {
            ScaleType type = zoomer.getScaleType();
            zoomer = null;
            setImageMatrix(null);
            super.setScaleType(type);
        }
    }

    public boolean isZoomEnabled() {
        return zoomer != null;
    }

    /** The zoomer while zoom is enabled, else null. */
    public ImageZoomer getZoomer() {
        return zoomer;
    }

    /** Shows the image at uri (null or empty clears the view). */
    public void displayImage(String uri) {
        imageUri = uri;
        ImageLoader.display(this, uri);
    }

    public void displayResourceImage(int drawableResId) {
        displayImage("drawable://" + drawableResId);
    }

    public void displayAssetImage(String assetPath) {
        displayImage("asset://" + assetPath);
    }

    /** The URI last given to displayImage. */
    public String getImageUri() {
        return imageUri;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomer != null) {
            zoomer.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (zoomer != null) {
            zoomer.update();
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (zoomer != null && scaleType != ScaleType.MATRIX) {
            zoomer.setScaleType(scaleType);
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (zoomer != null) {
            zoomer.update();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomer != null && zoomer.onTouchEvent(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
