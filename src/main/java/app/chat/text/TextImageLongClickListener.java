/*
 * On a long press, shows a copy popup anchored to a TextImageView. The popup's horizontal offset
 * is taken from the view's measured text lines.
 */
package app.chat.text;

import android.view.View;

import c.m.d.y7.PushHelper;

import com.fennovia.android.ui.widget.TextImageView;

import java.util.List;

public final class TextImageLongClickListener implements View.OnLongClickListener {
    public final boolean useFirstLine;
    public final TextImageView textImageView;
    public final String label;
    public final String message;

    public TextImageLongClickListener(boolean useFirstLine, TextImageView textImageView, String label, String message) {
        this.useFirstLine = useFirstLine;
        this.textImageView = textImageView;
        this.label = label;
        this.message = message;
    }

    @Override
    public final boolean onLongClick(View v) {
        float rawX;
        boolean useFirstLine = this.useFirstLine;
        TextImageView textImageView = this.textImageView;
        String label = this.label;
        String message = this.message;
        // Horizontal offset of the popup: first measured line or last line of the text
        int i = 0;
        if (useFirstLine) {
            // With useFirstLine set, the offset is the x of the first measured line. Otherwise it
            // is the x of the last line.
            List<TextImageView.TextLine> measureData = textImageView.getMeasureData();
            if (!measureData.isEmpty()) {
                rawX = measureData.get(0).x;
                // The x is truncated to whole pixels, so 12.7 gives 12. If there is no measured
                // line, the offset stays 0.
                i = (int) rawX;
            }
        } else {
            TextImageView.TextLine lastData = textImageView.getLastData();
            if (lastData != null) {
                rawX = lastData.x;
                i = (int) rawX;
            }
        }
        // The text is trimmed before being shown.
        PushHelper.showPopupTip(textImageView, label, textImageView.getText().trim(), message, useFirstLine, i);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
