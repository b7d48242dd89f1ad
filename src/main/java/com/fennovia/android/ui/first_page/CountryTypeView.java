/*
 * Shows countries as up to three swipeable pages, each a four-column grid of eight entries, with a
 * dot indicator below the pager. onFinishInflate finds the child views and creates the shared
 * LayoutInflater. setCountryInfo must run after it, because it fills viewPager and indicatorView,
 * and its adapters inflate rows with that inflater. Each page owns a CountryInfoAdapter over its
 * own copy of one slice of the input list.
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

import app.core.common.helpers.firstpage.CountryItemClickListener;
import app.core.common.helpers.firstpage.CountryMoreClickListener;
import app.core.common.helpers.firstpage.TypeItemHolder;
import app.industry.select.AppUtils;

import com.fennovia.android.R;
import com.fennovia.android.bean.MainPageBean;

import dream.base.widget.IndicatorView;
import dream.base.widget.view_pager.FixHeightViewPager;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiConfig;
import app.chat.text.CommonUtils;
import dream.base.widget.adapter.ListPagerAdapter;

/**
 * 类型国家
 */
public class CountryTypeView extends LinearLayout {

    public FixHeightViewPager viewPager;
    public IndicatorView indicatorView;
    public LayoutInflater inflater;

    public CountryTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Kept in a field because every CountryInfoAdapter, being an inner class, inflates its
        // rows through it.
        inflater = LayoutInflater.from(getContext());
        findViewById(R.id.more).setOnClickListener(new CountryMoreClickListener(this));
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageHeight(190);
        indicatorView = findViewById(R.id.indicator_view);
        indicatorView.setDotDrawables(R.drawable.shape_corner100_e1e1e1, R.drawable.shape_corner100_blue, 5);
        indicatorView.setDotSize(9, 2);
    }

    /**
     * A null or empty list hides the whole view with GONE so it takes no space; otherwise every
     * page is rebuilt and any earlier pager adapter is replaced.
     */
    public void setCountryInfo(List<MainPageBean.CountryInfo> countries) {
        if (countries == null || countries.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            final int dataSize = countries.size();
            // Ceiling division by eight, capped at three pages, so at most 24 countries appear: 19
            // items give 2 full pages plus a remainder of 3, so 3 pages covering 0–8, 8–16 and
            // 16–19; 30 items give 4 pages, cut to 3, so items from index 24 on are placed on no
            // page.
            int pageCount = dataSize / 8;
            if (dataSize % 8 != 0) {
                pageCount++;
            }
            if (pageCount > 3) {
                pageCount = 3;
            }
            List<View> list = new ArrayList<>();
            for (int i = 0; i < pageCount; i++) {
                int start = i * 8;
                int end = (i + 1) * 8;
                if (end > dataSize) end = dataSize;
                RecyclerView view = new RecyclerView(getContext(), null);
                view.setNestedScrollingEnabled(false);
                view.setLayoutManager(new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false));
                // subList is only a view of the caller's list, so it is copied to keep each page's
                // data independent of later changes to that list.
                List<MainPageBean.CountryInfo> subList = new ArrayList<>(countries.subList(start, end));
                view.setAdapter(new CountryInfoAdapter(subList));
                list.add(view);
            }
            viewPager.setAdapter(new ListPagerAdapter<>(list));
            indicatorView.bindViewPager(viewPager);
            // With a single page the dots are hidden, but INVISIBLE still reserves their space.
            indicatorView.setVisibility(pageCount > 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public class CountryInfoAdapter extends RecyclerView.Adapter<TypeItemHolder> {
        public List<MainPageBean.CountryInfo> countries;

        public CountryInfoAdapter(List<MainPageBean.CountryInfo> countries) {
            this.countries = countries;
        }

        @Override
        public int getItemCount() {
            return countries == null ? 0 : countries.size();
        }

        @Override
        public void onBindViewHolder(TypeItemHolder holder, int position) {
            MainPageBean.CountryInfo info = countries.get(position);
            CommonUtils.setResizedImage(ApiConfig.resolveApiUrl(info.getIco()), holder.image, 55, 37);
            holder.name.setText(AppUtils.pickName(info.getName_chn(), info.getName_en()));
        }

        @Override
        public TypeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TypeItemHolder holder = new TypeItemHolder(inflater.inflate(R.layout.type_country_item, parent, false));
            // Set once per holder when it is created, not on every bind; the listener is handed
            // the adapter and holder instead of a fixed item.
            holder.itemView.setOnClickListener(new CountryItemClickListener(this, holder));
            return holder;
        }
    }

}
