package app.dialog2;

import android.view.View;
import android.widget.AdapterView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Hands the chosen row of a list dialog (its position and text) to the given function, then
 * closes the dialog.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

    public final Function2<? super Integer, ? super String, Unit> onItemClick;
    public final String[] items;
    public final ListDialog dialog;

    public ItemClickListener(Function2<? super Integer, ? super String, Unit> onItemClick, String[] items,
                             ListDialog dialog) {
        this.onItemClick = onItemClick;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onItemClick != null && items != null && position >= 0 && position < items.length) {
            onItemClick.invoke(position, items[position]);
        }
        dialog.dismiss();
    }
}
