// Stand-in for the Sketch image library (me.panpf.sketch.zoom.ImageZoomer): zooming and panning of an ImageView's image
// through the view's image matrix. The image first sits as its scale type says (FIT_CENTER unless set); pinch zooms
// around the fingers between 1x and the maximum, a drag pans within the image's edges (handing the drag to the parent,
// e.g. a pager, at an edge), a double tap steps through the double-tap scales with an animation of the set duration
// and interpolator, and a single tap is the view's click.
package me.panpf.sketch.zoom;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

public class ImageZoomer {
    private final ImageView view;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    private int zoomDuration = 200;
    private Interpolator zoomInterpolator = new AccelerateDecelerateInterpolator();
    private float maxZoomScale = 4f;
    private float[] doubleClickZoomScales = {1f, 2f, 4f};

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    private final float[] values = new float[9];
    private ValueAnimator animator;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ImageZoomer(ImageView view) {
        this.view = view;
        if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
            scaleType = view.getScaleType();
        }
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float current = getZoomScale();
                float target = Math.max(1f, Math.min(maxZoomScale, current * factor));
                float f = target / current;
                suppMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                cancelAnimation();
                ViewParent parent = ImageZoomer.this.view.getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(getZoomScale() > 1.01f);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                ViewParent parent = ImageZoomer.this.view.getParent();
                if (parent != null && Math.abs(dx) > Math.abs(dy)) {
                    RectF r = getDrawRect(new RectF());
                    boolean atLeft = r.left >= -0.5f;
                    boolean atRight = r.right <= contentWidth() + 0.5f;
                    if ((dx < 0 && atLeft) || (dx > 0 && atRight)) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float current = getZoomScale();
                float next = 1f;
                for (float s : doubleClickZoomScales) {
                    if (s > current + 0.01f) {
                        next = s;
                        break;
                    }
                }
                zoom(next, e.getX(), e.getY(), true);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return ImageZoomer.this.view.performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                ImageZoomer.this.view.performLongClick();
            }
        });
        view.setScaleType(ImageView.ScaleType.MATRIX);
        update();
    }

    // ---------------------------------------------------------------- settings

    public ImageView getImageView() {
        return view;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /** How the unzoomed image sits in the view; MATRIX is not a choice here. Resets the zoom. */
    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX || scaleType == this.scaleType) {
            return;
        }
        this.scaleType = scaleType;
        update();
    }

    public int getZoomDuration() {
        return zoomDuration;
    }

    /** Milliseconds of an animated zoom (double tap, zoom(..., true)). */
    public void setZoomDuration(int millis) {
        if (millis > 0) {
            zoomDuration = millis;
        }
    }

    public Interpolator getZoomInterpolator() {
        return zoomInterpolator;
    }

    public void setZoomInterpolator(Interpolator interpolator) {
        if (interpolator != null) {
            zoomInterpolator = interpolator;
        }
    }

    public float getMaxZoomScale() {
        return maxZoomScale;
    }

    public void setMaxZoomScale(float max) {
        if (max >= 1f) {
            maxZoomScale = max;
        }
    }

    public float[] getDoubleClickZoomScales() {
        return doubleClickZoomScales.clone();
    }

    /** Ascending scales a double tap steps through (1 = unzoomed). */
    public void setDoubleClickZoomScales(float[] scales) {
        if (scales != null && scales.length > 0) {
            doubleClickZoomScales = scales.clone();
            java.util.Arrays.sort(doubleClickZoomScales);
        }
    }

    // ---------------------------------------------------------------- state

    /** The user's zoom on top of the scale type's fit: 1 when unzoomed. */
    public float getZoomScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The scale from image pixels to view pixels now (fit times zoom). */
    public float getScale() {
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    public Matrix getDrawMatrix(Matrix out) {
        out.set(drawMatrix);
        return out;
    }

    /** Where the image is drawn, in the view's content coordinates (empty without an image). */
    public RectF getDrawRect(RectF out) {
        Drawable d = view.getDrawable();
        if (d == null) {
            out.setEmpty();
            return out;
        }
        out.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(out);
        return out;
    }

    public boolean zoom(float scale, boolean animate) {
        return zoom(scale, contentWidth() / 2f, contentHeight() / 2f, animate);
    }

    /** Zooms to scale (clamped to 1..max) keeping the point (x, y) of the view in place. */
    public boolean zoom(float scale, final float x, final float y, boolean animate) {
        if (view.getDrawable() == null) {
            return false;
        }
        final float target = Math.max(1f, Math.min(maxZoomScale, scale));
        cancelAnimation();
        if (!animate) {
            float f = target / getZoomScale();
            suppMatrix.postScale(f, f, x, y);
            apply();
            return true;
        }
        final float start = getZoomScale();
        animator = ValueAnimator.ofFloat(start, target);
        animator.setDuration(zoomDuration);
        animator.setInterpolator(zoomInterpolator);
        animator.addUpdateListener(a -> {
            float s = (Float) a.getAnimatedValue();
            float f = s / getZoomScale();
            suppMatrix.postScale(f, f, x, y);
            apply();
        });
        animator.start();
        return true;
    }

    /** Back to the unzoomed fit. */
    public void reset() {
        cancelAnimation();
        suppMatrix.reset();
        apply();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private int contentWidth() {
        return view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
    }

    private int contentHeight() {
        return view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
    }

    /** Recomputes the fit for the current image and view size and drops the zoom. The view calls it on changes. */
    public void update() {
        cancelAnimation();
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable d = view.getDrawable();
        int vw = contentWidth();
        int vh = contentHeight();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float dw = d.getIntrinsicWidth();
            float dh = d.getIntrinsicHeight();
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, vw, vh);
            switch (scaleType) {
                case FIT_XY:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                    break;
                case FIT_START:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                    break;
                case FIT_END:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                    break;
                case CENTER:
                    baseMatrix.setTranslate((vw - dw) / 2f, (vh - dh) / 2f);
                    break;
                case CENTER_CROP: {
                    float s = Math.max(vw / dw, vh / dh);
                    baseMatrix.setScale(s, s);
                    baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                    break;
                }
                case CENTER_INSIDE: {
                    float s = Math.min(1f, Math.min(vw / dw, vh / dh));
                    baseMatrix.setScale(s, s);
                    baseMatrix.postTranslate((vw - dw * s) / 2f, (vh - dh * s) / 2f);
                    break;
                }
                case FIT_CENTER:
                default:
                    baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                    break;
            }
        }
        apply();
    }

    /** Keeps the image inside its bounds (centred when smaller than the view) and sets the view's matrix. */
    private void apply() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        Drawable d = view.getDrawable();
        if (d != null) {
            getDrawRect(rect);
            float vw = contentWidth();
            float vh = contentHeight();
            float dx = 0;
            float dy = 0;
            if (rect.width() <= vw) {
                dx = (vw - rect.width()) / 2f - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < vw) {
                dx = vw - rect.right;
            }
            if (rect.height() <= vh) {
                dy = (vh - rect.height()) / 2f - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < vh) {
                dy = vh - rect.bottom;
            }
            if (dx != 0 || dy != 0) {
                suppMatrix.postTranslate(dx, dy);
                drawMatrix.set(baseMatrix);
                drawMatrix.postConcat(suppMatrix);
            }
        }
        view.setImageMatrix(drawMatrix);
    }

    /** Feeds a touch event to the pinch, drag and tap handling; true when consumed. */
    public boolean onTouchEvent(MotionEvent event) {
        if (view.getDrawable() == null) {
            return false;
        }
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        return handled;
    }
}
