package dream.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A table of two columns, a label and its value on each row.
 */
public class TwoColumnTableView extends LinearLayout {

    /** Lets the caller size or style the label of each row before it is added. */
    public interface ColumnOneViewListener {
        void onColumnOneView(TextView view, LinearLayout.LayoutParams params);
    }

    private ColumnOneViewListener columnOneViewListener;

    public TwoColumnTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setColumnOneViewListener(ColumnOneViewListener listener) {
        this.columnOneViewListener = listener;
    }

    /**
     * Replaces the rows. cells holds a label and a value in turn: label 1, value 1, label 2 ...;
     * a last label without its value is left out.
     */
    public void setData(String[] cells) {
        removeAllViews();
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i + 1 < cells.length; i += 2) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setPadding(0, padding, 0, padding);

            TextView labelView = new TextView(getContext());
            labelView.setText(cells[i]);
            labelView.setTextColor(0xff999999);
            LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (columnOneViewListener != null) {
                columnOneViewListener.onColumnOneView(labelView, labelParams);
                if (labelParams.width > 0) {
                    labelParams.weight = 0;
                }
            }
            row.addView(labelView, labelParams);

            TextView valueView = new TextView(getContext());
            valueView.setText(cells[i + 1]);
            valueView.setTextColor(0xff333333);
            row.addView(valueView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));

            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
