/*
 * A click listener that copies text to the clipboard, closes a popup and confirms with a toast.
 */
package app.chat.text;

import android.view.View;
import android.widget.PopupWindow;

import c.m.d.y7.PushHelper;

public final class PopupDismissListener implements View.OnClickListener {
    public final String text;
    public final PopupWindow popupWindow;
    public final String message;

    public PopupDismissListener(String text, PopupWindow popupWindow, String message) {
        this.text = text;
        this.popupWindow = popupWindow;
        this.message = message;
    }

    @Override
    public final void onClick(View v) {
        String str = this.text;
        PopupWindow popupWindow = this.popupWindow;
        String message = this.message;
        // The copy comes before the dismiss and the toast, so the text is on the clipboard before
        // the popup closes.
        PushHelper.copyToClipboard(str);
        popupWindow.dismiss();
        CommonUtils.showToastText(message);
    }
}
