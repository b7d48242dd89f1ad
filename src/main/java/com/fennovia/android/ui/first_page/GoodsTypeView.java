/*
 * Shows goods categories as up to three swipeable pages, each a two-column grid of four entries
 * with a dot indicator, following the same flow as the country view. onFinishInflate finds the
 * children and creates the inflater. setGoodsInfoList needs both and builds one RecyclerView page
 * per slice of the list.
 */
package com.fennovia.android.ui.first_page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.helpers.firstpage.GoodsItemClickListener;
import app.core.common.helpers.firstpage.GoodsMoreClickListener;
import app.core.common.helpers.firstpage.TypeItemHolder;

import com.fennovia.android.R;
import com.fennovia.android.bean.MainPageBean;

import dream.base.widget.IndicatorView;
import dream.base.widget.view_pager.FixHeightViewPager;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;
import lib.common.util.Dimens;
import dream.base.widget.adapter.ListPagerAdapter;

/**
 * 商品分类列表
 */
public class GoodsTypeView extends LinearLayout {

    public FixHeightViewPager viewPager;
    public IndicatorView indicatorView;
    public LayoutInflater inflater;

    public GoodsTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        inflater = LayoutInflater.from(getContext());
        findViewById(R.id.more).setOnClickListener(new GoodsMoreClickListener(this));
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageHeight(338);
        indicatorView = findViewById(R.id.indicator_view);
        indicatorView.setDotDrawables(R.drawable.shape_corner100_e1e1e1, R.drawable.shape_corner100_blue, 5);
        indicatorView.setDotSize(9, 2);
    }

    /**
     * The parameter holds goods entries despite its name; a null or empty list hides the view with
     * GONE, and anything else rebuilds every page.
     */
    public void setGoodsInfoList(List<MainPageBean.GoodsInfo> countries) {
        if (countries == null || countries.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            final int dataSize = countries.size();
            // Ceiling division by four, capped at three pages, so at most 12 entries appear: 10
            // items give 2 pages plus a remainder of 2, so 3 pages covering 0–4, 4–8 and 8–10; 14
            // items give 4 pages, cut to 3, so items from index 12 on are not shown.
            int pageCount = dataSize / 4;
            if (dataSize % 4 != 0) {
                pageCount++;
            }
            if (pageCount > 3) {
                pageCount = 3;
            }
            List<View> list = new ArrayList<>();
            // Converted once outside the loop and applied to the left and right of every page,
            // leaving top and bottom at zero.
            int padding = Dimens.dp2px(4.0F);
            for (int i = 0; i < pageCount; i++) {
                int start = i * 4;
                int end = (i + 1) * 4;
                if (end > dataSize) end = dataSize;
                RecyclerView view = new RecyclerView(getContext(), null);
                view.setNestedScrollingEnabled(false);
                view.setLayoutManager(new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false));
                // Copied so the adapter does not hold a view backed by the caller's list.
                List<MainPageBean.GoodsInfo> subList = new ArrayList<>(countries.subList(start, end));
                view.setAdapter(new GoodsInfoAdapter(subList));
                view.setPadding(padding, 0, padding, 0);
                list.add(view);
            }
            viewPager.setAdapter(new ListPagerAdapter<>(list));
            indicatorView.bindViewPager(viewPager);
            // Dots are shown only when there is more than one page; INVISIBLE keeps their space.
            indicatorView.setVisibility(pageCount > 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public class GoodsInfoAdapter extends RecyclerView.Adapter<TypeItemHolder> {
        public List<MainPageBean.GoodsInfo> goods;

        public GoodsInfoAdapter(List<MainPageBean.GoodsInfo> goods) {
            this.goods = goods;
        }

        @Override
        public int getItemCount() {
            return goods == null ? 0 : goods.size();
        }

        @Override
        public void onBindViewHolder(TypeItemHolder holder, int position) {
            MainPageBean.GoodsInfo info = goods.get(position);
            // The picture path goes through ApiConfig.resolveApiUrl before loading at the
            // requested size of 156 by 100.
            CommonUtils.setResizedImage(ApiConfig.resolveApiUrl(info.getPic()), holder.image, 156, 100);
            holder.name.setText(info.getCode_desc());
        }

        @Override
        public TypeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TypeItemHolder holder = new TypeItemHolder(inflater.inflate(R.layout.type_goods_item, parent, false));
            // Attached once per created holder; the listener receives the adapter and holder
            // rather than a bound item.
            holder.itemView.setOnClickListener(new GoodsItemClickListener(this, holder));
            return holder;
        }
    }

}
