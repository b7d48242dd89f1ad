/*
 * Sizes one side of an image view from the other so that its box matches the drawable's aspect
 * ratio. After the normal measure pass, the padded content width drives the height, or the content
 * height drives the width when scaleByHeight is set. The adjusted side replaces whatever the
 * parent's measure spec allowed.
 */
package dream.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class FixRatioImageView extends AppCompatImageView {
    public boolean scaleByHeight;

    public FixRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        Drawable drawable = getDrawable();
        // Without a drawable, or when the drawable reports no positive intrinsic size, the plain
        // measure result stands.
        if (drawable == null)
            return;

        if (scaleByHeight) {
            int cw = drawable.getIntrinsicWidth();
            int ch = drawable.getIntrinsicHeight();
            if (cw > 0 && ch > 0) {
                int ow = getMeasuredWidth();
                int oh = getMeasuredHeight();
                int fh = oh - getPaddingTop() - getPaddingBottom();
                int fw = fh * cw / ch + getPaddingLeft() + getPaddingRight();
                if (ow != fw) {
                    setMeasuredDimension(fw, oh);
                }
            }
        } else {
            int cw = drawable.getIntrinsicWidth();
            int ch = drawable.getIntrinsicHeight();
            if (cw > 0 && ch > 0) {
                int ow = getMeasuredWidth();
                int oh = getMeasuredHeight();
                int fw = ow - getPaddingLeft() - getPaddingRight();
                // Example: a measured width of 300 with no padding and a 400x200 drawable gives fh
                // = 300*200/400 = 150. The integer division truncates.
                int fh = fw * ch / cw + getPaddingTop() + getPaddingBottom();
                if (oh != fh) {
                    setMeasuredDimension(ow, fh);
                }
            }
        }
    }

    /**
     * Changing the flag does not request a layout; it takes effect on the next measure pass.
     */
    public void setScaleByHeight(boolean scaleByHeight) {
        this.scaleByHeight = scaleByHeight;
    }
}
