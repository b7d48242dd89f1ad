/*
 * Shows recommended goods in a pager you swipe sideways, with at most three pages, each a
 * two-column grid of up to four goods, and a dot indicator bound to the pager. onFinishInflate
 * must run before setGoodsInfoList, because it looks up the pager and indicator that the setter
 * fills. Each setter call replaces all pages and the pager adapter. Tapping an item starts
 * Goods4DetailActivity with the item's code through PushHelper, and "more" opens AllGoodsActivity.
 */
package com.fennovia.android.ui.query_circle.recommend;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennovia.android.R;
import com.fennovia.android.bean.RecommendData;
import com.fennovia.android.ui.goods.AllGoodsActivity;
import com.fennovia.android.ui.goods4.Goods4DetailActivity;
import c.m.d.y7.PushHelper;

import app.chat.text.CommonUtils;
import dream.base.widget.IndicatorView;
import dream.base.widget.adapter.ListPagerAdapter;
import dream.base.widget.view_pager.FixHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class GoodsTypeView extends LinearLayout {
    private FixHeightViewPager viewPager;
    private IndicatorView indicator;
    private LayoutInflater inflater;

    public GoodsTypeView(Context context) {
        super(context);
    }

    public GoodsTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.inflater = LayoutInflater.from(getContext());

        findViewById(R.id.more).setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), AllGoodsActivity.class)));
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageHeight(338);
        indicator = findViewById(R.id.indicator_view);
        indicator.setDotDrawables(R.drawable.shape_corner100_gray, R.drawable.shape_corner100_blue, 5);
        indicator.setDotSize(9, 2);
    }

    /**
     * Keeps no reference to the list; each call builds new page views and a new pager adapter,
     * which replace the old ones.
     */
    public void setGoodsInfoList(List<RecommendData.GoodsInfo> goodsInfoList) {
        int size = goodsInfoList.size();
        // Up to 3 pages of 4 goods each
        int pageSize = size / 4;
        // Rounds up by 4, then caps at 3: 10 goods make pages [0,4), [4,8) and [8,10); 14 goods
        // would need 4 pages, so only the first 12 are shown.
        if (size % 4 != 0) {
            pageSize++;
        }
        if (pageSize > 3) {
            pageSize = 3;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0, t = pageSize; i < t; i++) {
            int start = i * 4;
            int end = (i + 1) * 4;
            if (end > size) {
                end = size;
            }
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setNestedScrollingEnabled(false);
            // Two columns of at most four items give at most two rows per page, matching the
            // four-item page size used above.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
            // The slice is copied because subList is a view backed by the caller's list.
            recyclerView.setAdapter(new GoodsAdapter(new ArrayList<>(goodsInfoList.subList(start, end))));
            views.add(recyclerView);
        }
        viewPager.setAdapter(new ListPagerAdapter<>(views));
        indicator.bindViewPager(viewPager);
    }

    private class GoodsAdapter extends RecyclerView.Adapter<ItemHolder> {
        private List<RecommendData.GoodsInfo> goodsInfos;

        GoodsAdapter(List<RecommendData.GoodsInfo> goodsInfos) {
            this.goodsInfos = goodsInfos;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final ItemHolder holder = new ItemHolder(inflater.inflate(R.layout.type_goods_item, parent, false));
            holder.itemView.setOnClickListener(v -> {
                // getAdapterPosition can return NO_POSITION (-1) while a layout is pending, so the
                // position is bounds-checked before it is used to index goodsInfos.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < goodsInfos.size()) {
                    RecommendData.GoodsInfo info = goodsInfos.get(pos);
                    PushHelper.startActivityWithString(getContext(), Goods4DetailActivity.class, info.getCode());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            RecommendData.GoodsInfo info = goodsInfos.get(position);
            CommonUtils.setImage(info.getPicUrl(), holder.image);
            holder.name.setText(info.getName());
        }

        @Override
        public int getItemCount() {
            return goodsInfos == null ? 0 : goodsInfos.size();
        }
    }
}
