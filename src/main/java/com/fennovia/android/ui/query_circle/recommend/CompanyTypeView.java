/*
 * Shows recommended companies in a pager you swipe sideways, with at most three pages, each a
 * four-column grid of up to eight companies. onFinishInflate looks up the "more" button, the pager
 * and the indicator, so it must have run before setCompanyInfoList. The first setCompanyInfoList
 * call builds one RecyclerView and CompanyAdapter per page; later calls only refill the adapters
 * kept in companyAdapters. Tapping a company opens its home screen by its code, and "more" hands
 * the whole list to RecommendCompanyActivity.
 */
package com.fennovia.android.ui.query_circle.recommend;

import android.content.Context;
import android.content.Intent;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fennovia.android.R;
import com.fennovia.android.bean.RecommendData;
import com.fennovia.android.ui.company_home.CompanyHomeActivity;
import com.fennovia.android.ui.query_circle.recommend_company.RecommendCompanyActivity;

import dream.base.widget.IndicatorView;
import dream.base.widget.adapter.ListPagerAdapter;
import dream.base.widget.view_pager.HorizontalCheckViewPager2;
import app.ui.pager.AppBarRefreshBinder;

import java.util.ArrayList;
import java.util.List;

public class CompanyTypeView extends LinearLayout {
    private IndicatorView indicator;
    private HorizontalCheckViewPager2 viewPager;
    private LayoutInflater inflater;
    /**
     * Kept from the first setCompanyInfoList call so later calls can reuse the same pages; null
     * means the pages have not been built yet.
     */
    private List<CompanyAdapter> companyAdapters;
    private List<RecommendData.CompanyInfo> companyInfoList;

    public CompanyTypeView(Context context) {
        super(context);
    }

    public CompanyTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.inflater = LayoutInflater.from(getContext());

        // The list reaches RecommendCompanyActivity through its static companies field, not
        // through the Intent, and nothing starts until setCompanyInfoList has stored a list.
        findViewById(R.id.more).setOnClickListener(v -> {
            if (companyInfoList != null) {
                RecommendCompanyActivity.companies = companyInfoList;
                getContext().startActivity(new Intent(getContext(), RecommendCompanyActivity.class));
            }
        });
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageHeight(240);
        indicator = findViewById(R.id.indicator_view);
        indicator.setDotDrawables(R.drawable.shape_corner100_gray, R.drawable.shape_corner100_blue, 5);
        indicator.setDotSize(9, 2);
    }

    /**
     * Sets no adapter: it only gives the pager the AppBarRefreshBinder and the SwipeRefreshLayout
     * as its touchTracker and refreshLayout fields.
     */
    public void setPagerAdapter(AppBarRefreshBinder linkage, SwipeRefreshLayout swipeRefreshLayout) {
        viewPager.touchTracker = linkage; viewPager.refreshLayout = swipeRefreshLayout;
    }

    public void setCompanyInfoList(List<RecommendData.CompanyInfo> companyInfoList) {
        this.companyInfoList = companyInfoList;
        int size = companyInfoList.size();
        if (companyAdapters == null) {
            companyAdapters = new ArrayList<>();
            // Up to 3 pages of 8 companies each
            int pageSize = size / 8;
            // Rounds up, then caps: 19 companies make 2 full pages plus 3 left over, so the pages
            // are [0,8), [8,16) and [16,19); 30 companies would need 4 pages, so only 3 are built
            // and items 24 to 29 are not shown. An empty list gives 0 pages and an empty pager.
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
                CompanyAdapter companyAdapter = new CompanyAdapter();
                // subList is a view backed by the caller's list, so copying it keeps the adapter's
                // data the same if that list is changed later.
                companyAdapter.setCompanyInfos(new ArrayList<>(companyInfoList.subList(start, end)));
                companyAdapters.add(companyAdapter);
                RecyclerView recyclerView = new RecyclerView(getContext());
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
                recyclerView.setAdapter(companyAdapter);
                views.add(recyclerView);
            }
            viewPager.setAdapter(new ListPagerAdapter<>(views));
            indicator.bindViewPager(viewPager);
        } else {
            // Pages already exist: refill each one, leaving the ones past the data empty
            for (int i = 0, t = companyAdapters.size(); i < t; i++) {
                CompanyAdapter adapter = companyAdapters.get(i);
                // Later calls never add or remove pages. With 3 adapters and 10 companies, page 0
                // gets [0,8), page 1 gets [8,10), and page 2 gets an empty list because 16 is not
                // below 10. Companies beyond the existing page count are not shown.
                if (8 * i < size) {
                    int end = 8 * (i + 1);
                    if (end > size) {
                        end = size;
                    }
                    adapter.setCompanyInfos(new ArrayList<>(companyInfoList.subList(8 * i, end)));
                } else {
                    adapter.setCompanyInfos(new ArrayList<>());
                }
                // Needed because setCompanyInfos only swaps the list reference and does not by
                // itself redraw the grid.
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class CompanyAdapter extends RecyclerView.Adapter<CompanyHolder> {
        private List<RecommendData.CompanyInfo> companyInfos;

        void setCompanyInfos(List<RecommendData.CompanyInfo> companyInfos) {
            this.companyInfos = companyInfos;
        }

        @Override
        public CompanyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final CompanyHolder holder = new CompanyHolder(inflater.inflate(R.layout.type_company_item, parent, false));
            holder.itemView.setOnClickListener(v -> {
                // getAdapterPosition returns NO_POSITION (-1) while a layout is pending, and a
                // refill may have shortened the list, so the position is checked against the
                // current list before the lookup.
                int pos = holder.getAdapterPosition();
                if (pos >= 0 && pos < companyInfos.size()) {
                    RecommendData.CompanyInfo info = companyInfos.get(pos);
                    CompanyHomeActivity.start(getContext(), info.getCode());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(CompanyHolder holder, int position) {
            RecommendData.CompanyInfo info = companyInfos.get(position);
            holder.iconLayout.setCompanyIcon(info.getPicUrl(), info.getName());
            holder.nameView.setText(info.getName());
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setCompanyInfos has supplied a list.
            return companyInfos == null ? 0 : companyInfos.size();
        }
    }
}
