/*
 * A click listener that empties its EditText and asks for the soft keyboard on it.
 */
package app.chat.text;

import android.view.View;
import android.widget.EditText;

public final class ClearInputListener implements View.OnClickListener {
    public final EditText editText;

    public ClearInputListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        EditText ed = this.editText;
        // Clearing comes before the keyboard request, so the field is already empty when input
        // starts.
        ed.setText("");
        CommonUtils.showSoftInput(ed);
    }
}
