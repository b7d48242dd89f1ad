/*
 * Shows the clear button while the edit field holds any non-whitespace text and hides it
 * otherwise, checking after each text change.
 */
package app.chat.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public final class ClearButtonWatcher implements TextWatcher {
    public final EditText editText;
    public final View clearView;

    public ClearButtonWatcher(EditText editText, View clearView) {
        this.editText = editText;
        this.clearView = clearView;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s and trims it, so whitespace-only input counts as
        // empty; INVISIBLE keeps the button's layout space.
        if (editText.getText().toString().trim().length() > 0) {
            clearView.setVisibility(View.VISIBLE);
        } else {
            clearView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
