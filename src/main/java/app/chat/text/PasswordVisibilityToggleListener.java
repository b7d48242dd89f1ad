/*
 * Toggles an EditText between shown and masked password input, swaps the icon to match and keeps
 * the cursor selection across the change.
 */
package app.chat.text;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public final class PasswordVisibilityToggleListener implements View.OnClickListener {
    public final EditText editText;
    public final ImageView toggleIcon;
    public final int hiddenIconRes;
    public final int visibleIconRes;

    public PasswordVisibilityToggleListener(EditText editText, ImageView toggleIcon, int hiddenIconRes, int visibleIconRes) {
        this.editText = editText;
        this.toggleIcon = toggleIcon;
        this.hiddenIconRes = hiddenIconRes;
        this.visibleIconRes = visibleIconRes;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.editText;
        ImageView imageView = this.toggleIcon;
        int hiddenIconRes = this.hiddenIconRes;
        int visibleIconRes = this.visibleIconRes;
        // The selection is saved first because changing the input type resets it.
        int selectionStart = editText.getSelectionStart();
        int selectionEnd = editText.getSelectionEnd();
        // Checks whether every bit of 144 is set. 129 shares only the 128 bit with 144, so after
        // masking, the next click takes the else branch and shows the text again.
        if ((editText.getInputType() & 144) == 144) {
            editText.setInputType(129);
            imageView.setImageResource(hiddenIconRes);
        } else {
            editText.setInputType(144);
            imageView.setImageResource(visibleIconRes);
        }
        try {
            // Restoring the selection is attempted inside a catch-all. A failure here is logged
            // and the type change still stands.
            editText.setSelection(selectionStart, selectionEnd);
        } catch (Throwable th) {
            th.printStackTrace();
            CommonUtils.logDebug(AppConstants.TAG, th.toString());
        }
    }
}
