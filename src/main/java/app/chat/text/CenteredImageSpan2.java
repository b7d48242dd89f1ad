/*
 * Draws an image span centered on the text's ascent-to-descent band. If that would push the image
 * below the line bottom, it centers the image in the line's top-to-bottom box instead.
 */
package app.chat.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan2 extends ImageSpan {
    /**
     * ImageSpan 重写的构造函数
     */
    public CenteredImageSpan2(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        // save/restore keeps the translate below from shifting later drawing on the same canvas.
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        //计算y方向的位移
        int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
        if (transY + drawable.getBounds().height() > bottom) {
            transY = (bottom - top) / 2 + top - drawable.getBounds().height() / 2;
        }
        canvas.translate(x, transY);//绘制图片位移一段距离
        drawable.draw(canvas);
        canvas.restore();
    }
}
