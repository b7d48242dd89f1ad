/*
 * A clickable text span that opens Goods6HomeActivity with its stored string and draws itself in a
 * fixed color without an underline.
 */
package app.ui.actions;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import c.m.d.y7.PushHelper;

import com.fennovia.android.ui.goods6.Goods6HomeActivity;

public final class GoodsLinkSpan extends ClickableSpan {
    /**
     * Supplies the context for starting the activity; the widget passed to onClick is not used.
     */
    public final TextView view;
    public final int color;
    public final String text;

    public GoodsLinkSpan(TextView view, String text, int color) {
        this.view = view;
        this.text = text;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // The span's own text is passed as the string extra, whatever characters the span covers.
        PushHelper.startActivityWithString(view.getContext(), Goods6HomeActivity.class, text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        ds.setUnderlineText(false);
    }
}
