package dream.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar: the track is the view's own background, the done part is
 * firstDrawable drawn from the left edge to the progress, and roundDrawable, when set, marks the
 * end of the done part. drawProgressLine is the x of that end after the last draw, in pixels,
 * so a label can be placed over it.
 */
public class SimpleProgressBar extends View {

    private Drawable firstDrawable;
    private Drawable roundDrawable;
    private float progress;

    public int drawProgressLine;

    public SimpleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFirstDrawable(Drawable drawable) {
        firstDrawable = drawable;
        invalidate();
    }

    /** A null drawable marks no end. */
    public void setRoundDrawable(Drawable drawable) {
        roundDrawable = drawable;
        invalidate();
    }

    /** The done share, from 0 to 1; values outside are clamped. */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        int width = getWidth() - left - getPaddingRight();
        drawProgressLine = left + Math.round(width * progress);
        if (firstDrawable != null && drawProgressLine > left) {
            firstDrawable.setBounds(left, top, drawProgressLine, bottom);
            firstDrawable.draw(canvas);
        }
        if (roundDrawable != null) {
            int size = bottom - top;
            int roundLeft = Math.max(left, Math.min(drawProgressLine - size / 2, left + width - size));
            roundDrawable.setBounds(roundLeft, top, roundLeft + size, bottom);
            roundDrawable.draw(canvas);
        }
    }
}
