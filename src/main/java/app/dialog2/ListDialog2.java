package app.dialog2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovia.android.R;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Bottom list dialog with a title whose current choice is shown in the accent colour. A tapped
 * row goes to onItemClick with its position and text, then the dialog closes.
 */
public class ListDialog2 extends ListDialog {

    public final int checkedIndex;

    public ListDialog2(Context context, String title, List<String> items, int checkedIndex,
                       Function2<? super Integer, ? super String, Unit> onItemClick) {
        super(context);
        this.checkedIndex = checkedIndex;
        setTitle(title);
        adapter = new CheckedAdapter();
        listView.setAdapter(adapter);
        setItems(items.toArray(new String[0]));
        listView.setOnItemClickListener(new ItemClickListener(onItemClick, this.items, this));
    }

    public class CheckedAdapter extends ListAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setTextColor(position == checkedIndex
                    ? getContext().getResources().getColor(R.color.color_0084ff) : 0xff333333);
            return view;
        }
    }
}
