/*
 * Shows recommended countries in a pager you swipe sideways, with at most three pages, each a
 * four-column grid of up to eight countries, and a dot indicator bound to the pager.
 * onFinishInflate finds the pager, the indicator and the "more" button, so it must have run before
 * setCountryInfo. Each setCountryInfo call builds fresh pages and a fresh pager adapter, which
 * replace any earlier ones. Tapping a country opens its detail screen with its name and code, and
 * "more" opens AllCountryActivity.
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
import com.fennovia.android.ui.country.AllCountryActivity;
import com.fennovia.android.ui.query_circle.country_detail.CountryDetailActivity;

import app.chat.text.CommonUtils;
import dream.base.widget.IndicatorView;
import dream.base.widget.adapter.ListPagerAdapter;
import dream.base.widget.view_pager.FixHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class CountryTypeView extends LinearLayout {
    private IndicatorView indicator;
    private FixHeightViewPager viewPager;
    private LayoutInflater inflater;

    public CountryTypeView(Context context) {
        super(context);
    }

    public CountryTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.inflater = LayoutInflater.from(getContext());

        findViewById(R.id.more).setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), AllCountryActivity.class)));
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageHeight(190);
        indicator = findViewById(R.id.indicator_view);
        indicator.setDotDrawables(R.drawable.shape_corner100_gray, R.drawable.shape_corner100_blue, 5);
        indicator.setDotSize(9, 2);
    }

    /**
     * Keeps no reference to the list; every call rebuilds all pages from scratch, so the caller
     * passes the full list each time.
     */
    public void setCountryInfo(List<RecommendData.CountryInfo> countryInfos) {
        int size = countryInfos.size();
        // Up to 3 pages of 8 countries each
        int pageSize = size / 8;
        // Rounds up, then caps at 3: 12 countries make 1 full page plus 4, so the pages are [0,8)
        // and [8,12); 25 or more countries still give 3 pages, so only the first 24 appear. An
        // empty list gives no pages.
        if (size % 8 != 0) {
            pageSize++;
        }
        if (pageSize > 3) {
            pageSize = 3;
        }
        List<View> views = new ArrayList<>();
        for (int i = 0, t = pageSize; i < t; i++) {
            int start = i * 8;
            int end = (i + 1) * 8;
            if (end > size) {
                end = size;
            }
            RecyclerView recyclerView = new RecyclerView(getContext());
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
            // Each page's adapter gets its own copy of its slice, so it no longer depends on the
            // caller's list after this call.
            recyclerView.setAdapter(new CountryAdapter(new ArrayList<>(countryInfos.subList(start, end))));
            views.add(recyclerView);
        }
        // The indicator is bound after the new adapter is set, so it follows the rebuilt pages
        // rather than earlier ones.
        viewPager.setAdapter(new ListPagerAdapter<>(views));
        indicator.bindViewPager(viewPager);
    }

    private class CountryAdapter extends RecyclerView.Adapter<ItemHolder> {
        private List<RecommendData.CountryInfo> countryInfos;

        CountryAdapter(List<RecommendData.CountryInfo> countryInfos) {
            this.countryInfos = countryInfos;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final ItemHolder holder = new ItemHolder(inflater.inflate(R.layout.type_country_item, parent, false));
            holder.itemView.setOnClickListener(v -> {
                // Guards against NO_POSITION (-1), which getAdapterPosition returns while a layout
                // is pending, before the list is indexed.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < countryInfos.size()) {
                    RecommendData.CountryInfo info = countryInfos.get(pos);
                    CountryDetailActivity.start(getContext(), info.getName(), info.getCode());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, int position) {
            RecommendData.CountryInfo info = countryInfos.get(position);
            CommonUtils.setImage(info.getPicUrl(), holder.image);
            holder.name.setText(info.getName());
        }

        @Override
        public int getItemCount() {
            return countryInfos == null ? 0 : countryInfos.size();
        }
    }
}
