/*
 * A bottom-anchored, full-width dialog that lists strings in a ListView and has a cancel button
 * that closes it. setItems swaps the items field and tells the inner ListAdapter to redraw. The
 * adapter reads that field directly and renders each row as a ListItemView, a centred text view
 * fixed at 50dp high.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovia.android.R;

import androidx.appcompat.widget.AppCompatTextView;

public class ListDialog extends Dialog {

    public ListDialog(Context context) {
        super(context, R.style.DreamDialogStyle);
        setContentView(R.layout.dialog_bottom_txt_list);
        listView = findViewById(R.id.dialog_list);
        adapter = new ListAdapter();
        listView.setAdapter(adapter);
        findViewById(R.id.cancel).setOnClickListener(new DismissOnClickListener(this));
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT width combined with BOTTOM gravity stretches the window along the bottom
        // edge of the screen.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public ListView listView;
    public ListAdapter adapter;
    public String[] items;

    /**
     * Passing null empties the list. notifyDataSetChanged is what makes the ListView query
     * getCount and getView again.
     */
    public void setItems(String[] items) {
        this.items = items;
        adapter.notifyDataSetChanged();
    }

    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null array counts as zero rows, so the list is empty until setItems supplies an
            // array.
            return items == null ? 0 : items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row from the ListView is reused; a new ListItemView is built only when
            // none is offered.
            if (convertView == null) {
                convertView = new ListItemView(getContext());
            }
            ((TextView) convertView).setText(items[position]);
            return convertView;
        }

    }

    public class ListItemView extends AppCompatTextView {

        public ListItemView(Context context) {
            super(context);
            setTextColor(0xff333333);
            setTextSize(15f);
            setGravity(Gravity.CENTER);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The parent's height spec is replaced with an exact 50dp in pixels; for example,
            // density 3.0 gives 150px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    (int) (getContext().getResources().getDisplayMetrics().density * 50f),
                    MeasureSpec.EXACTLY
            );
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

}
