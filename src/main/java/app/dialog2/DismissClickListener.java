/*
 * Closes an InfoDialog on click without any callback; InfoDialog attaches it to its sure button.
 */
package app.dialog2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final InfoDialog dialog;

    public DismissClickListener(InfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }

}
