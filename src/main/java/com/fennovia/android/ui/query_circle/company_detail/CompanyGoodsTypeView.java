/*
 * Builds a horizontal filter strip of goods types. An "all" text item comes first, followed by one
 * icon for each type code in data. Clicking an item updates the caption text, marks the item
 * selected in the scroll view, and reports the chosen code to the listener, with an empty string
 * for "all". setData swaps the list and asks the scroll view to rebuild, and the adapter reads the
 * data field live on every call.
 */
package com.fennovia.android.ui.query_circle.company_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovia.android.R;

import app.chat.text.DimenUtils;
import dream.base.util.NumberUtils;
import dream.base.widget.AutoHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class CompanyGoodsTypeView extends LinearLayout {
    private AutoHorizontalScrollView scrollView;
    private TextView currentTypeText;
    private String[] typeNames;
    private List<String> data;
    /**
     * Indexed by code minus one, so code 1 maps to goods_type01 and code 22 maps to goods_type22.
     * The 22 entries cover codes 1 through 22.
     */
    private int[] typeIcons = {R.drawable.goods_type01, R.drawable.goods_type02, R.drawable.goods_type03, R.drawable.goods_type04,
            R.drawable.goods_type05, R.drawable.goods_type06, R.drawable.goods_type07, R.drawable.goods_type08,
            R.drawable.goods_type09, R.drawable.goods_type10, R.drawable.goods_type11, R.drawable.goods_type12,
            R.drawable.goods_type13, R.drawable.goods_type14, R.drawable.goods_type15, R.drawable.goods_type16,
            R.drawable.goods_type17, R.drawable.goods_type18, R.drawable.goods_type19, R.drawable.goods_type20,
            R.drawable.goods_type21, R.drawable.goods_type22};
    private OnGoodsTypeSelectedListener listener;

    public interface OnGoodsTypeSelectedListener {
        void onGoodsTypeSelected(String tabCode);
    }

    public CompanyGoodsTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        data = new ArrayList<>();
        // Indexed directly by code. Index 0 is the caption for "all" and index n is the caption
        // for code n. typeIcons, by contrast, is offset by one.
        typeNames = context.getResources().getStringArray(R.array.goods_type_list);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        scrollView = (AutoHorizontalScrollView) findViewById(R.id.goods_type);
        scrollView.setAdapter(new GoodsTypeAdapter());
        currentTypeText = (TextView) findViewById(R.id.current_goods_type);
    }

    public void setData(List<String> data) {
        // Keeps the caller's list object rather than a copy. notifyDataSetChanged makes the scroll
        // view rebuild from it through the adapter.
        this.data = data;
        scrollView.notifyDataSetChanged();
    }

    public List<String> getData() {
        return data;
    }

    private class GoodsTypeAdapter implements AutoHorizontalScrollView.Adapter {
        private int iconSize = DimenUtils.dpToPx(40);

        @Override
        public int getCount() {
            // Adds one extra slot for the leading "all" item, so an empty list still gives a count
            // of 1.
            return data.size() + 1;
        }

        @Override
        public View createItemView(int position, LinearLayout parent) {
            Context context = getContext();
            View item;
            // Position 0 is a text item that is as wide as its text and fills the height. Every
            // other position is a square ImageView 40 dp on each side.
            if (position == 0) {
                item = View.inflate(context, R.layout.item_txt, null);
                parent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                item = imageView;
                parent.addView(imageView, new LinearLayout.LayoutParams(iconSize, iconSize));
            }
            return item;
        }

        @Override
        public void bindItem(View itemView, final int position, AutoHorizontalScrollView scrollView) {
            if (position == 0) {
                ((TextView) itemView).setText(R.string.all);
            } else {
                // The data index is shifted by one because position 0 is "all". For example,
                // position 3 with data entry "5" gives code 5, which selects typeIcons[4],
                // goods_type05.
                int code = NumberUtils.parseInt(data.get(position - 1), 0);
                ((ImageView) itemView).setImageResource(typeIcons[code - 1]);
            }
            // Each click reports the raw string from data, not the parsed number, while the
            // caption uses the parsed index. "All" reports "" and shows typeNames[0].
            itemView.setOnClickListener(v -> {
                String code;
                if (position == 0) {
                    code = "";
                    currentTypeText.setText(typeNames[0]);
                } else {
                    code = data.get(position - 1);
                    int index = NumberUtils.parseInt(code, 0);
                    currentTypeText.setText(typeNames[index]);
                }
                // Qualified with the outer instance because the bindItem parameter named
                // scrollView hides the field.
                CompanyGoodsTypeView.this.scrollView.selectItem(position);
                // The selection and caption still update when no listener has been set.
                if (listener != null) listener.onGoodsTypeSelected(code);
            });
        }
    }


    public void setListener(OnGoodsTypeSelectedListener listener) {
        this.listener = listener;
    }
}
