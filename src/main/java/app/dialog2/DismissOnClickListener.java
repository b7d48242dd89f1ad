/*
 * Closes a ListDialog on click without any callback; ListDialog attaches it to its cancel button.
 */
package app.dialog2;

import android.view.View;

public final class DismissOnClickListener implements View.OnClickListener {

    public final ListDialog dialog;

    public DismissOnClickListener(ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
