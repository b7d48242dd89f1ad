/*
 * On a long press, shows a copy popup over a fixed view with fixed text, always at horizontal
 * offset 0.
 */
package app.chat.text;

import android.view.View;

import c.m.d.y7.PushHelper;

public final class ViewLongClickListener implements View.OnLongClickListener {
    public final View anchor;
    public final String label;
    public final String text;
    public final String message;
    public final boolean useFirstLine;

    public ViewLongClickListener(View anchor, String label, String text, String message, boolean useFirstLine) {
        this.anchor = anchor;
        this.label = label;
        this.text = text;
        this.message = message;
        this.useFirstLine = useFirstLine;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Unlike TextImageLongClickListener, no line measurement is done. The text is used exactly
        // as given, without trimming.
        PushHelper.showPopupTip(this.anchor, this.label, this.text, this.message, this.useFirstLine, 0);
        // Returning true consumes the long press.
        return true;
    }
}
